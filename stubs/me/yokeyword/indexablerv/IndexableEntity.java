// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): an item of an indexed
// list; getFieldIndexBy() is the text it is indexed and sorted by.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
