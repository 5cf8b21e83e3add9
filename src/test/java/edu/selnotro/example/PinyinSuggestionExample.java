package edu.selnotro.example;

import edu.selnotro.json.ResponseEntity;
import edu.selnotro.utils.PinyinSuggestion;

/**
 * Example: pinyin search over a few place names, as a caller would run it.
 */
public class PinyinSuggestionExample {

    public static void main(String[] args) {
        PinyinSuggestion<String> suggestion = new PinyinSuggestion<String>();
        for (String name : new String[] { "北京", "南京", "上海", "广州", "宝鸡", "包头" }) {
            suggestion.add(name).addIndex(name, true);
        }
        // BJ is the initials of 北京 and 宝鸡, so those two are expected, total 2; start 0, page size
        // 10.
        ResponseEntity<String> result = suggestion.suggest("BJ", 0, 10);
        System.out.println("entities: " + result.getEntities());
        System.out.println("total: " + result.getTotal());
    }
}
