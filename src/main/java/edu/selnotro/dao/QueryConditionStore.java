/*
 * Holds one query condition string with '?' placeholders and collects the values bound to them, in
 * order. The placeholder count is found lazily by scanning the string, and it caps how many values
 * appendParameter accepts. setParameter replaces an already-appended value by index. Values are
 * read back through iterator, and isReplaceParameter reports the flag fixed at construction.
 */
package edu.selnotro.dao;

import java.util.Iterator;
import java.util.Vector;

/**
 * 内部使用的查询辅助类, 用于表示一个查询条件, 
 * 用户请使用 {@link QueryCondition}.
 * 
 * @see QueryOrderStore
 * @see QueryCondition
 * 
 */
public class QueryConditionStore {
    //查询条件字符串
    private String strCondition;
    //查询条件的占位符个数
    private int paraCount = 0 ;
    //查询条件的占位符参数
    private Vector<Object> paraVector = new Vector<Object>();
    //查询条件的占位符替换标识
    private boolean replaceParameter = false;
    //构造函数
    public QueryConditionStore(String strCondition){
        this.strCondition = strCondition;
    }
    public QueryConditionStore(String strCondition, boolean replaceParameter){
        this(strCondition);
        this.replaceParameter = replaceParameter;
    }
    public String toString(){
        return strCondition;
    }
    //获取问号个数
    public int getParaCount() {
        // Zero also means "not yet counted", so a condition with no '?' is rescanned on every
        // call, while "a = ? and b = ?" is counted as 2 once and kept.
        if (paraCount == 0) {
            //问号个数
            for(int i = 0 ; i < strCondition.length() ; i++){
                if (strCondition.charAt(i) == '?'){
                    paraCount++;
            	}
            }
        }
        return paraCount;
    }
    //附加一个查询条件参数
    public void appendParameter(Object o){
        // Values beyond the placeholder count are dropped silently, so a third append to a two-'?'
        // condition has no effect.
        if(paraVector.size()<getParaCount())
        paraVector.add(o);
    }
    public void appendParameter(String s){
        appendParameter((Object)s);
    }
    public void appendParameter(long i){
        appendParameter(new Long(i));
    }
    public void appendParameter(int i){
        appendParameter(new Integer(i));
    }
    //设置一个查询条件参数
    public void setParameter(int index, Object o){
        paraVector.set(index, o);
    }
    public void setParameter(int index, long i){
        paraVector.set(index, i);
    }
    public void setParameter(int index, int i){
        paraVector.set(index, i);
    }
    //获取替换标识
    public boolean isReplaceParameter(){
        return replaceParameter;
    }
    public Iterator<Object> iterator(){
        return paraVector.iterator();
    }

}
