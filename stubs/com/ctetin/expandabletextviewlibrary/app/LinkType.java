// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary, not served): the kinds of
// link the app tells apart: a web address in the text, or a self-defined [text](target) link.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE, SELF
}
