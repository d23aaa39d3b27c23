/*
 * Holds a tab's id and title, both set in the constructor and changeable later.
 */
package app.discover.tab

class Tab {

    var id: Int

    var title: String

    constructor(id: Int, title: String) {
        this.id = id
        this.title = title
    }
}
