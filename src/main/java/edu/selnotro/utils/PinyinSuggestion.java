/*
 * Holds items with a searchable pipe-delimited index and answers paged, multi-token queries
 * against them. Callers add data and then chain addIndex to append the uppercase text and,
 * optionally, its pinyin initials and full pinyin to that item's index. suggest turns each comma-
 * or space-separated token into a regex, keeps the items whose index matches every token, and
 * returns one page together with the total count, with an optional extra entry and default item at
 * the top of the first page.
 */
package edu.selnotro.utils;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.json.Response;
import edu.selnotro.json.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PinyinSuggestion<T> {

    /**
     * Non-static inner class so it shares the outer T; its index only ever grows by appending.
     */
    public class PinyinSuggestionItem {
        T data;
        StringBuffer index;

        PinyinSuggestionItem(T data) {
            this.data = data;
            this.index = new StringBuffer();
        }

        /**
         * For example "ab" appends "|A|B|"; with pinyin true, a section of each character's pinyin
         * initial (the character itself when 0 comes back) and a section of its full pinyin (the
         * character when null comes back) follow, each ending in '|'. A null index leaves the item
         * unchanged.
         */
        public PinyinSuggestionItem addIndex(String index, boolean pinyin) {
            if(index != null) {
                char [] indexCharArray = index.toUpperCase().toCharArray();
                for(char c : indexCharArray) {
                    this.index.append('|').append(c);
                }
                this.index.append('|');
                if(!pinyin) return this;
                for(char c : indexCharArray) {
                    char firstCharOfPinyin = Pinyin.firstLetterOfPinyin(c);
                    this.index.append('|').append(firstCharOfPinyin == 0 ? c : firstCharOfPinyin);
                }
                this.index.append('|');
                for(char c : indexCharArray) {
                    this.index.append('|');
                    String charPinyin = Pinyin.pinyin(c);
                    if(charPinyin == null) {
                        this.index.append(c);                  
                    } else {
                        this.index.append(charPinyin);
                    }
                }
                this.index.append('|');
            }
            return this;
        }
    }

    private List<PinyinSuggestionItem> items = new ArrayList<PinyinSuggestionItem>();

    /**
     * Returns the new item so addIndex can be chained; an item that is never given an index has no
     * '|' and so matches no query.
     */
    public PinyinSuggestionItem add(T data) {
        PinyinSuggestionItem item = new PinyinSuggestionItem(data);
        items.add(item);
        return item;
    }

    public ResponseEntity<T> suggest(String query, int start, int limit) {
        return suggest(query, null, null, start, limit);
    }

    public ResponseEntity<T> suggest(String query, T def, T other, int start, int limit) {
        int total = 0;
        int defPosition = 0;
        // end is an inclusive 1-based position: a page holds positions start+1 to start+limit; a
        // non-positive limit means no upper bound.
        int end = limit > 0 ? start + limit : Integer.MAX_VALUE;
        boolean defFound = def == null;
        if(query == null) {
            query = "";
        } else {
            query = query.toUpperCase();
        }
        String [] querySplits = query.split(",| ");
        int sl = querySplits.length;
        Pattern [] patterns = new Pattern [querySplits.length];
        StringBuffer queryBuilder = new StringBuffer();
        for(int i = 0; i < sl; i++) {
            queryBuilder.setLength(0);
            queryBuilder.append("\\|");
            int len = querySplits[i].length();
            for(int j = 0; j < len; j++) {
                char c = querySplits[i].charAt(j);
                // Regex metacharacters are escaped so the query is matched literally.
                if(c == '\\' || c == '.' || c == '?' || c == '+' || c == '|' ||
                   c == '*' || c == '(' || c == ')' ||
                   c == '[' || c == ']' || c == '^' ||
                   c == '$' || c == '{' || c == '}') {
                    queryBuilder.append('\\');
                }
                // Each character may be followed by a pipe, so token "AB" becomes \|A\|?B\|? and
                // matches "|A|B" in the character or initials sections as well as "|AB" inside the
                // full-pinyin section.
                queryBuilder.append(c).append("\\|?");
            }
            patterns[i] = Pattern.compile(queryBuilder.toString());
        }
        ResponseEntity<T> result = new ResponseEntity<T>(new TypeToken<Response<T>>(){}.getType());
        // The "other" entry counts toward total and is placed first only on the first page;
        // defPosition shifts the default entry after it.
        if(other != null) {
            total++;
            defPosition = 1;
            if(start == 0) {
                result.add(other);
            }
        }
        for(PinyinSuggestionItem item : items) {
            // The default item skips the query, is taken only at its first equal occurrence, and
            // is shown only on the first page, whatever the limit.
            if(def != null && !defFound && def.equals(item.data)) {
                defFound = true;
                total++;
                if(start == 0) {
                    result.add(defPosition, item.data);
                }
                continue;
            }
            boolean matched = true;
            for(int i = 0; i < sl; i++) {
                if(!patterns[i].matcher(item.index).find()) {
                    matched = false;
                    break;
                }
            }
            if(matched) {
                total++;
                // total is the 1-based position, counting the other and default entries; with
                // start 10 and limit 10, positions 11 to 20 are kept.
                if(total <= end && total > start) {
                    result.add(item.data);
                }
            }
        }
        result.setTotal(total);
        return result;
    }

}
