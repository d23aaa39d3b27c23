/*
 * Describes one service kind (type, title, icon) plus the details of a posted service, and moves
 * the whole object through an Android Parcel. writeToParcel and the Parcel constructor must list
 * the fields in the same order, because reading is purely positional. Equality and hashing use
 * only type, title and icon, so a companion preset matches any copy that carries those three
 * values.
 */
package com.tormeto.alnenor.model.mine

import android.os.Parcel
import android.os.Parcelable
import com.tormeto.alnenor.model.publish.PublishMediaItem

data class CatService(val type : Int, val title: String, val icon: Int) : Parcelable {

    var serviceName : String = "";
    var city : String = "";
    var lon : String = "";
    var lat : String = "";
    var location : String = "";
    var address : String = "";
    var wxNumber : String = "";
    var desc : String = "";
    var cover : String = "";
    var descHint : String = "";
    var id : Int = 0;
    var coverWidth : Int = 0;
    var coverHeight : Int = 0;
    var serviceContent : ServiceContent ? = null;
    var attachAttrList : List<PublishMediaItem> ? = null;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, primary values first; a
     * null string read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readInt()) {
        id = parcel.readInt();
        serviceName = parcel.readString() ?: "";
        city = parcel.readString() ?: "";
        lon = parcel.readString() ?: "";
        lat = parcel.readString() ?: "";
        location = parcel.readString() ?: "";
        address = parcel.readString() ?: "";
        wxNumber = parcel.readString() ?: "";
        desc = parcel.readString() ?: "";
        cover = parcel.readString() ?: "";
        coverWidth = parcel.readInt();
        coverHeight = parcel.readInt();
        serviceContent = parcel.readParcelable(ServiceContent::class.java.classLoader);
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        attachAttrList = parcel.createTypedArrayList(PublishMediaItem.CREATOR);
        descHint = parcel.readString() ?: "";
    }

    /**
     * Sets the hint and returns this so calls can chain; on a companion preset this changes the
     * one shared instance.
     */
    fun descHint(descHint : String) : CatService{
        this.descHint = descHint;
        return this;
    }

    override fun toString(): String {
        // Type 1 always shows a fixed label whatever its title; for example Hotel shows that label
        // while Breed shows "Breed".
        return if(type == 1) "领养" else title;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeInt(icon)
        parcel.writeInt(id);
        parcel.writeString(serviceName);
        parcel.writeString(city);
        parcel.writeString(lon);
        parcel.writeString(lat);
        parcel.writeString(location);
        parcel.writeString(address);
        parcel.writeString(wxNumber);
        parcel.writeString(desc);
        parcel.writeString(cover);
        parcel.writeInt(coverWidth);
        parcel.writeInt(coverHeight);
        parcel.writeParcelable(serviceContent,flags)
        parcel.writeTypedList(attachAttrList);
        // descHint is last on both sides, so any new field must be added at the same position in
        // the constructor.
        parcel.writeString(descHint);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CatService> {
        /**
         * Service kinds named by getCatServiceTypes (sent there as "1".."5").
         */
        val Hotel = CatService(1, "Hotel", 0)
        val Breed = CatService(2, "Breed", 0)
        val Resell = CatService(3, "Resell", 0)
        val Pet = CatService(4, "Pet", 0)
        val Tour = CatService(5, "Tour", 0)

        override fun createFromParcel(parcel: Parcel): CatService {
            return CatService(parcel)
        }

        override fun newArray(size: Int): Array<CatService?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mutable fields such as id or city are ignored, so two services that differ only there are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other is CatService &&
                this.type == other.type &&
                this.title == other.title &&
                this.icon == other.icon)
    }

    override fun hashCode(): Int {
        // Matches equals: for Breed the hash is (31*2 + "Breed".hashCode())*31 + 0.
        var result = type
        result = 31 * result + title.hashCode()
        result = 31 * result + icon
        return result
    }


}
