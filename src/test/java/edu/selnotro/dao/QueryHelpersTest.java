/*
 * Unit tests of the query-building helpers: the condition and order stores, and the converters
 * that rewrite a query fragment or its parameters before a query runs. Each test builds a helper
 * directly and checks the string or Object[] it returns, so no database is needed.
 */
package edu.selnotro.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import edu.selnotro.dao.convert.AddQuestionMarkSQLConvert;
import edu.selnotro.dao.convert.AppendParameterConvert;
import edu.selnotro.dao.convert.ArrayLikeConvert;
import edu.selnotro.dao.convert.CopyParameterConvert;
import edu.selnotro.dao.convert.DuplicateConditionSQLConvert;
import edu.selnotro.dao.convert.IgnoreParameterConvert;
import edu.selnotro.dao.convert.LikeConvert;
import edu.selnotro.dao.convert.ReplaceQuestionMarkSQLConvert;

public class QueryHelpersTest {

    /**
     * Drains the store's iterator into a list, so one toString can compare all the kept
     * parameters.
     */
    private static List<Object> parameters(QueryConditionStore store) {
        List<Object> list = new ArrayList<Object>();
        for (Iterator<Object> it = store.iterator(); it.hasNext();) {
            list.add(it.next());
        }
        return list;
    }

    @Test
    public void conditionStoreCountsAndKeepsParameters() {
        QueryConditionStore store = new QueryConditionStore("a = ? and b = ?", true);
        // Two ? placeholders in the text give a parameter count of 2.
        assertEquals(2, store.getParaCount());
        assertTrue(store.isReplaceParameter());
        store.appendParameter("x");
        store.appendParameter(7);
        // A third parameter beyond the two placeholders is expected to be dropped, so the list
        // below still holds only x and 7.
        store.appendParameter(8L);
        assertEquals("[x, 7]", parameters(store).toString());
        // Replaces by index: the first parameter becomes y, and 7 stays in place.
        store.setParameter(0, "y");
        assertEquals("[y, 7]", parameters(store).toString());
        // toString returns the condition text unchanged, placeholders included.
        assertEquals("a = ? and b = ?", store.toString());

        QueryOrderStore order = new QueryOrderStore("name", true);
        assertEquals("name", order.getKey());
        assertTrue(order.isDescend());
        // The one-argument constructor sorts ascending.
        assertFalse(new QueryOrderStore("name").isDescend());
    }

    @Test
    public void inConditionsGetOnePlaceholderPerValue() {
        Object[] values = { 1, 2, 3 };
        // (?) is widened to one ? per array element, so three values give (?,?,?). A
        // single-element array leaves it as (?).
        assertEquals("id in (?,?,?)", new ReplaceQuestionMarkSQLConvert().convert("id in (?)", values));
        assertEquals("id in (?)", new ReplaceQuestionMarkSQLConvert().convert("id in (?)", new Object[] { 1 }));
        // Here the fragment has no placeholder, so the converter appends a parenthesised list. A
        // non-array value counts as one element and gets (?).
        assertEquals("id in (?,?,?)", new AddQuestionMarkSQLConvert().convert("id in", values));
        assertEquals("id in (?)", new AddQuestionMarkSQLConvert().convert("id in", 5));
        // A null parameter yields a null fragment, not an empty list.
        assertNull(new AddQuestionMarkSQLConvert().convert("id in", null));
    }

    @Test
    public void duplicatedConditionsWithCopiedLikeParameters() {
        // Each word is wrapped in % for a contains-match.
        Object[] words = (Object[]) new ArrayLikeConvert().convert(new Object[] { "a", "b" });
        assertArrayEquals(new Object[] { "%a%", "%b%" }, words);
        // Each # becomes the template repeated once per parameter and joined with or. Two words
        // give two like terms in each group.
        String sql = new DuplicateConditionSQLConvert("#", "c.str like ?", "or")
                .convert("select c from C c where (#) and (#)", words);
        assertEquals("select c from C c where (c.str like ? or c.str like ?) and (c.str like ? or c.str like ?)", sql);
        // The fragment now has two groups and each takes both words, so the parameters are copied
        // twice in order: a, b, a, b.
        assertArrayEquals(new Object[] { "%a%", "%b%", "%a%", "%b%" },
                (Object[]) new CopyParameterConvert(2).convert(words));
        // A scalar is repeated into an array of the given length.
        assertArrayEquals(new Object[] { "x", "x" }, (Object[]) new CopyParameterConvert(2).convert("x"));
    }

    @Test
    public void parameterConverters() {
        LikeConvert like = new LikeConvert();
        // _ and % in the input are escaped with a backslash before the surrounding % is added, so
        // they match literally: a_b% becomes %a\_b\%%.
        assertEquals("%a\\_b\\%%", like.convert("a_b%"));
        // Both null and empty input give a lone %, which matches any value.
        assertEquals("%", like.convert(null));
        assertEquals("%", like.convert(""));

        // With no index, the value goes to the end.
        assertArrayEquals(new Object[] { "a", "b", "x" }, (Object[]) new AppendParameterConvert("x").convert(new Object[] { "a", "b" }));
        // Index 1 inserts the value between a and b.
        assertArrayEquals(new Object[] { "a", "x", "b" }, (Object[]) new AppendParameterConvert("x", 1).convert(new Object[] { "a", "b" }));
        // A scalar input is treated as a one-element array. Index 9 is past the end, so the
        // array's values are appended.
        assertArrayEquals(new Object[] { "a", "x", "y" }, (Object[]) new AppendParameterConvert(new Object[] { "x", "y" }, 9).convert("a"));
        // A null input leaves only the appended value.
        assertArrayEquals(new Object[] { "x" }, (Object[]) new AppendParameterConvert("x").convert(null));

        // The ignore converter drops the parameter by returning null.
        assertNull(new IgnoreParameterConvert().convert("a"));
    }
}
