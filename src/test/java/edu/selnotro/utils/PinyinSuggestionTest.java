/*
 * Tests PinyinSuggestion. Each item is added with its name indexed. suggest matches a key against
 * initials, full pinyin or the characters themselves, and returns one page in a ResponseEntity
 * along with the total count.
 */
package edu.selnotro.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import edu.selnotro.json.ResponseEntity;

public class PinyinSuggestionTest {

    /**
     * Adds each name and indexes it under its own text, passing true for every item.
     */
    private PinyinSuggestion<String> suggestion(String... names) {
        PinyinSuggestion<String> suggestion = new PinyinSuggestion<String>();
        for (String name : names) {
            suggestion.add(name).addIndex(name, true);
        }
        return suggestion;
    }

    @Test
    public void findsByInitialsPinyinAndCharacters() {
        PinyinSuggestion<String> suggestion = suggestion("北京", "南京", "上海", "C++", "C#");
        assertEquals(Arrays.asList("北京"), suggestion.suggest("BJ", 0, 10).getEntities());
        assertEquals(Arrays.asList("北京"), suggestion.suggest("beijing", 0, 10).getEntities());
        assertEquals(Arrays.asList("北京"), suggestion.suggest("北", 0, 10).getEntities());
        // A comma-separated key gives several terms. 北京 also matches JING, so only 南京 matching
        // both terms shows that all terms must match.
        assertEquals(Arrays.asList("南京"), suggestion.suggest("NJ,JING", 0, 10).getEntities());
        assertEquals(Arrays.asList("C++"), suggestion.suggest("C++", 0, 10).getEntities());
        // A key that nothing matches gives a total of 0.
        assertEquals(0, suggestion.suggest("A|", 0, 10).getTotal());
    }

    @Test
    public void pagesAreFullAndCoverEveryMatchOnce() {
        PinyinSuggestion<String> suggestion = suggestion("北京", "南京", "东京", "京都", "上海");
        List<String> all = new ArrayList<String>();
        // Two pages of two, at start 0 and 2, must each be full. Together they must list all four
        // matches exactly once, in any order.
        for (int start = 0; start < 4; start += 2) {
            ResponseEntity<String> page = suggestion.suggest("JING", start, 2);
            assertEquals(4, page.getTotal());
            assertEquals(2, page.getEntities().size());
            all.addAll(page.getEntities());
        }
        assertEquals(new HashSet<String>(Arrays.asList("北京", "南京", "东京", "京都")), new HashSet<String>(all));
        assertEquals(4, all.size());
    }

    @Test
    public void otherThenDefaultLeadTheFirstPage() {
        PinyinSuggestion<String> suggestion = suggestion("北京", "南京", "上海");
        // The two extra arguments are expected first on page one, 其他 before 上海, and they count in
        // the total: two matches plus two extras give 4.
        ResponseEntity<String> page = suggestion.suggest("JING", "上海", "其他", 0, 10);
        assertEquals(Arrays.asList("其他", "上海", "北京", "南京"), page.getEntities());
        assertEquals(4, page.getTotal());
    }
}
