/*
 * Maps a JSON response onto nested data classes for Gson, using the keys named in @SerializedName,
 * and makes every level Parcelable so the whole tree can be passed through a Parcel. Each
 * writeToParcel writes its own fields and then calls its children's writeToParcel directly. Each
 * private Parcel constructor reads the same fields back through the children's CREATOR objects in
 * the same order. Nested objects carry no class name or length header, so the stream can only be
 * read if write and read order match at every level. Lists are written with a size first, and
 * nullable children with a 0/1 flag first.
 */
package com.velbetec.gambitandroid.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Root of the tree: its parcel payload is exactly the response's payload, with nothing of its own
 * added before or after it.
 */
data class MapKitAddressModel(
    @SerializedName("response")
    var response: MapKitResponseDto
) : Parcelable {

    /**
     * Reads the response inline through its CREATOR, not Parcel.readParcelable, because
     * writeToParcel writes no class name; changing only one side would shift every later read.
     */
    private constructor(parcel: Parcel) : this(
        MapKitResponseDto.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Delegating, rather than calling parcel.writeParcelable, keeps the stream free of class-name
     * headers, so the constructor above can read the fields directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        response.writeToParcel(parcel, flags)
    }

    /**
     * Zero, because no level of this tree holds file descriptors; the same holds for every
     * describeContents below.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the static CREATOR field;
     * unmarshalling a parcelled instance of this tree starts here.
     */
    companion object CREATOR : Parcelable.Creator<MapKitAddressModel> {
        override fun createFromParcel(parcel: Parcel): MapKitAddressModel {
            return MapKitAddressModel(parcel)
        }

        /**
         * Slots start null and are filled only when the framework reads an array of this type.
         */
        override fun newArray(size: Int): Array<MapKitAddressModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds one collection and, like the root, adds no bytes of its own to the parcel.
     */
    data class MapKitResponseDto(
        @SerializedName("GeoObjectCollection")
        var geoObjectCollection: MapKitGeoObjectCollectionDto
    ) : Parcelable {

        private constructor(parcel: Parcel) : this(
            MapKitGeoObjectCollectionDto.CREATOR.createFromParcel(parcel)
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            geoObjectCollection.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MapKitResponseDto> {
            override fun createFromParcel(parcel: Parcel): MapKitResponseDto {
                return MapKitResponseDto(parcel)
            }

            override fun newArray(size: Int): Array<MapKitResponseDto?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The parcel keeps the list order, so members come back in the order Gson filled them.
         */
        data class MapKitGeoObjectCollectionDto(
            @SerializedName("featureMember")
            var featureMember: ArrayList<MapKitFeatureMemberDto>
        ) : Parcelable {

            // Size-prefixed list of members written without per-item markers
            private constructor(parcel: Parcel) : this(
                parcel.readInt().let { size ->
                    ArrayList<MapKitFeatureMemberDto>(size).apply {
                        // Each createFromParcel consumes exactly what one writeToParcel wrote, so
                        // the next item starts at the right position. For example, two members are
                        // read as the int 2 followed by two member payloads, and a size of 0 gives
                        // an empty, non-null list.
                        repeat(size) { add(MapKitFeatureMemberDto.CREATOR.createFromParcel(parcel)) }
                    }
                }
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The size must come first because the item payloads have no end marker, and the
                // reader relies on this count alone to know when to stop.
                parcel.writeInt(featureMember.size)
                for (member in featureMember) {
                    member.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<MapKitGeoObjectCollectionDto> {
                override fun createFromParcel(parcel: Parcel): MapKitGeoObjectCollectionDto {
                    return MapKitGeoObjectCollectionDto(parcel)
                }

                override fun newArray(size: Int): Array<MapKitGeoObjectCollectionDto?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Wraps one geo object and writes nothing itself, so its payload is the geo object's
             * payload.
             */
            data class MapKitFeatureMemberDto(
                @SerializedName("GeoObject")
                var geoObject: MapKitGeoObjectDto
            ) : Parcelable {

                private constructor(parcel: Parcel) : this(
                    MapKitGeoObjectDto.CREATOR.createFromParcel(parcel)
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    geoObject.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<MapKitFeatureMemberDto> {
                    override fun createFromParcel(parcel: Parcel): MapKitFeatureMemberDto {
                        return MapKitFeatureMemberDto(parcel)
                    }

                    override fun newArray(size: Int): Array<MapKitFeatureMemberDto?> {
                        return arrayOfNulls(size)
                    }
                }

                /**
                 * Two children are written back to back, metadata first and then the point.
                 */
                data class MapKitGeoObjectDto(
                    @SerializedName("metaDataProperty")
                    var metaDataProperty: MapKitMetaDataPropertyDto,
                    @SerializedName("Point")
                    var point: MapKitPointDto
                ) : Parcelable {

                    /**
                     * The argument order here must mirror writeToParcel. If either side swapped
                     * them, the point's string read would consume the metadata's bytes, starting
                     * with the address flag.
                     */
                    private constructor(parcel: Parcel) : this(
                        MapKitMetaDataPropertyDto.CREATOR.createFromParcel(parcel),
                        MapKitPointDto.CREATOR.createFromParcel(parcel)
                    ) {
                    }

                    /**
                     * Nested payloads have no length, so metadata must be fully written before the
                     * point starts.
                     */
                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                        metaDataProperty.writeToParcel(parcel, flags)
                        point.writeToParcel(parcel, flags)
                    }

                    override fun describeContents(): Int {
                        return 0
                    }

                    companion object CREATOR : Parcelable.Creator<MapKitGeoObjectDto> {
                        override fun createFromParcel(parcel: Parcel): MapKitGeoObjectDto {
                            return MapKitGeoObjectDto(parcel)
                        }

                        override fun newArray(size: Int): Array<MapKitGeoObjectDto?> {
                            return arrayOfNulls(size)
                        }
                    }

                    data class MapKitPointDto(
                        @SerializedName("pos")
                        var pos: String?
                    ) : Parcelable {
                        /**
                         * pos may be null, and Parcel.writeString and readString carry null
                         * through themselves, so no presence flag is needed here, unlike the
                         * address below.
                         */
                        private constructor(parcel: Parcel) : this(parcel.readString()) {
                        }

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeString(pos)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<MapKitPointDto> {
                            override fun createFromParcel(parcel: Parcel): MapKitPointDto {
                                return MapKitPointDto(parcel)
                            }

                            override fun newArray(size: Int): Array<MapKitPointDto?> {
                                return arrayOfNulls(size)
                            }
                        }
                    }

                    /**
                     * Wraps the metadata and adds no bytes of its own.
                     */
                    data class MapKitMetaDataPropertyDto(
                        @SerializedName("GeocoderMetaData")
                        var geocoderMetaData: MapKitGeocoderMetaDataDto
                    ) : Parcelable {

                        private constructor(parcel: Parcel) : this(
                            MapKitGeocoderMetaDataDto.CREATOR.createFromParcel(parcel)
                        ) {
                        }

                        override fun writeToParcel(parcel: Parcel, flags: Int) {
                            geocoderMetaData.writeToParcel(parcel, flags)
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        companion object CREATOR : Parcelable.Creator<MapKitMetaDataPropertyDto> {
                            override fun createFromParcel(parcel: Parcel): MapKitMetaDataPropertyDto {
                                return MapKitMetaDataPropertyDto(parcel)
                            }

                            override fun newArray(size: Int): Array<MapKitMetaDataPropertyDto?> {
                                return arrayOfNulls(size)
                            }
                        }

                        /**
                         * The address is the only nullable object reference in this tree, so it is
                         * the only child written behind a presence flag.
                         */
                        data class MapKitGeocoderMetaDataDto(
                            @SerializedName("Address")
                            var address: MapKitAddressYandexDto?
                        ) : Parcelable {

                            // A leading 0/1 flag marks whether an address follows
                            private constructor(parcel: Parcel) : this(
                                if (parcel.readInt() == 0) null else MapKitAddressYandexDto.CREATOR.createFromParcel(parcel)
                            ) {
                            }

                            override fun writeToParcel(parcel: Parcel, flags: Int) {
                                // A var property could change between the null check and its use,
                                // so copying it to a local lets the compiler smart-cast it to
                                // non-null.
                                val address = this.address
                                if (address == null) {
                                    // A null address writes only the int 0, so the reader sees 0
                                    // and reads nothing more for this object. A 1 is followed by
                                    // the full address payload.
                                    parcel.writeInt(0)
                                } else {
                                    parcel.writeInt(1)
                                    address.writeToParcel(parcel, flags)
                                }
                            }

                            override fun describeContents(): Int {
                                return 0
                            }

                            companion object CREATOR :
                                Parcelable.Creator<MapKitGeocoderMetaDataDto> {
                                override fun createFromParcel(parcel: Parcel): MapKitGeocoderMetaDataDto {
                                    return MapKitGeocoderMetaDataDto(parcel)
                                }

                                override fun newArray(size: Int): Array<MapKitGeocoderMetaDataDto?> {
                                    return arrayOfNulls(size)
                                }
                            }

                            /**
                             * formatted is non-null, while components may be absent, and the
                             * parcel keeps the difference between a null list and an empty one.
                             */
                            data class MapKitAddressYandexDto(
                                @SerializedName("formatted")
                                val formatted: String,
                                @SerializedName("Components")
                                val components: List<MapKitComponentDto>?
                            ) : Parcelable {

                                // Components: 0/1 presence flag, then size and items
                                private constructor(parcel: Parcel) : this(
                                    parcel.readString()!!,
                                    if (parcel.readInt() == 0) {
                                        // A 0 flag means components was null when written, so no
                                        // size follows and nothing more is read for this field.
                                        null
                                    } else {
                                        // For example, three components arrive as 1, 3 and then
                                        // three kind/name pairs. An empty list arrives as 1, 0 and
                                        // comes back as an empty list, not null.
                                        parcel.readInt().let { size ->
                                            ArrayList<MapKitComponentDto>(size).apply {
                                                repeat(size) { add(MapKitComponentDto.CREATOR.createFromParcel(parcel)) }
                                            }
                                        }
                                    }
                                ) {
                                }

                                override fun writeToParcel(parcel: Parcel, flags: Int) {
                                    // Written first because the constructor reads it before the
                                    // components flag; the readString()!! there throws a
                                    // NullPointerException if a null string was parcelled.
                                    parcel.writeString(formatted)
                                    // components is a val, so the compiler can smart-cast it after
                                    // this check without a local copy.
                                    if (components == null) {
                                        parcel.writeInt(0)
                                    } else {
                                        parcel.writeInt(1)
                                        // The size follows the flag only on the non-null branch,
                                        // matching the reader's nested readInt.
                                        parcel.writeInt(components.size)
                                        for (component in components) {
                                            component.writeToParcel(parcel, flags)
                                        }
                                    }
                                }

                                override fun describeContents(): Int {
                                    return 0
                                }

                                companion object CREATOR : Parcelable.Creator<MapKitAddressYandexDto> {
                                    override fun createFromParcel(parcel: Parcel): MapKitAddressYandexDto {
                                        return MapKitAddressYandexDto(parcel)
                                    }

                                    override fun newArray(size: Int): Array<MapKitAddressYandexDto?> {
                                        return arrayOfNulls(size)
                                    }
                                }

                                /**
                                 * Leaf of the tree: two strings, kind then name, and nothing else.
                                 */
                                data class MapKitComponentDto(
                                    @SerializedName("kind")
                                    val kind: String,
                                    @SerializedName("name")
                                    val name: String
                                ) : Parcelable {

                                    /**
                                     * Reads kind and then name, in write order. The non-null
                                     * assertions match the non-null property types, and a null
                                     * string in the parcel would throw a NullPointerException
                                     * here.
                                     */
                                    private constructor(parcel: Parcel) : this(
                                        parcel.readString()!!,
                                        parcel.readString()!!
                                    ) {
                                    }

                                    /**
                                     * No separator is needed because Parcel stores each string
                                     * with its own length, so readString on the other side stops
                                     * at the right place.
                                     */
                                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                                        parcel.writeString(kind)
                                        parcel.writeString(name)
                                    }

                                    override fun describeContents(): Int {
                                        return 0
                                    }

                                    /**
                                     * Used by the address constructor for each list item, so one
                                     * call here consumes exactly one kind/name pair.
                                     */
                                    companion object CREATOR : Parcelable.Creator<MapKitComponentDto> {
                                        override fun createFromParcel(parcel: Parcel): MapKitComponentDto {
                                            return MapKitComponentDto(parcel)
                                        }

                                        override fun newArray(size: Int): Array<MapKitComponentDto?> {
                                            return arrayOfNulls(size)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
