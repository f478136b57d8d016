/*
 * Holds one audio item's file metadata, playback position and flag fields, and moves it between
 * components either as a Parcelable or through Java serialization. Equality and hashing use only
 * the path. Java serialization writes the default fields and then the Uri as a string, because Uri
 * is transient. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.lordavia.commonapi.util.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

 /**
  * Two instances with equal paths are treated as the same item in hash-based collections, whatever
  * their other fields hold.
  */
 public class Audio implements Parcelable, Serializable {

    private static final long serialVersionUID = 1;
     public static final String ASSET_PREFIX = "assents://";

     // file size
     private long fileSize;

     private long position;

     private long dateAdded;

     private String folder;

     private String path;

     private String album;

     private String title;

     private String lyrics;

     private String  artist;

     // Not Serializable itself; written as its string form by writeObject.
     private transient Uri uri;

     private long duration;

     private int mediaType;


    private boolean deleted;

    private boolean hidden;

    private boolean favorite;

    private boolean inPlaylist;
     @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

     public void setInPlaylist(boolean inPlaylist) {
         this.inPlaylist = inPlaylist;
     }

     public void setTitle(String title) {
         this.title = title;
     }

     public void setFolder(String folder) {
         this.folder = folder;
     }

     public void setDuration(long duration) {
         this.duration = duration;
     }

     public void setMediaType(int mediaType) {
         this.mediaType = mediaType;
     }

     public void setPosition(long position) {
         this.position = position;
     }

     public void setLyrics(String lyrics) {
         this.lyrics = lyrics;
     }

     public void setDeleted(boolean deleted) {
         this.deleted = deleted;
     }

     public void setHidden(boolean hidden) {
         this.hidden = hidden;
     }

     public void setDateAdded(long dateAdded) {
         this.dateAdded = dateAdded;
     }

     public void setPath(String path) {
         this.path = path;
     }

     public void setAlbum(String album) {
         this.album = album;
     }

     public void setFavorite(boolean favorite) {
         this.favorite = favorite;
     }

     public void setArtist(String artist) {
         this.artist = artist;
     }

     public void setUri(Uri uri) {
         this.uri = uri;
     }


     public long getFileSize() {
         return fileSize;
     }

     public String getTitle() {
         return title;
     }

     public String getFolder() {
         return folder;
     }

     public long getDuration() {
         return duration;
     }

     public int getMediaType() {
         return mediaType;
     }

     public long getPosition() {
         return position;
     }

     public String getLyrics() {
         return lyrics;
     }

     public long getDateAdded() {
         return dateAdded;
     }



     public String getPath() {
         return path;
     }

     public String getAlbum() {
         return album;
     }

     public String getArtist() {
         return artist;
     }


     public Uri getUri() {
         return uri;
     }

     public boolean isInPlaylist() {
         return inPlaylist;
     }

     public boolean isDeleted() {
         return deleted;
     }

     public boolean isHidden() {
         return hidden;
     }

     public boolean isFavorite() {
         return favorite;
     }

     @Override
    public boolean equals(Object o) {
        if (o instanceof Audio) {
            Audio temp = (Audio) o;
            // Two items with the same path are equal whatever their other fields hold. A null path
            // equals only another null path.
            return path == null ? temp.path == null : path.equals(temp.path);
        }
        return false;
    }

     @Override
     public int hashCode() {
         // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
         return path == null ? 0 : path.hashCode();
     }

     /**
      * The default fields come first and the Uri string last; readObject reads them back in that
      * order.
      */
     private void writeObject(ObjectOutputStream out) throws IOException {
         out.defaultWriteObject();
         out.writeObject(uri == null ? null : uri.toString());
     }

     /**
      * Reads the default fields, then the optional Uri string appended by writeObject.
      */
     private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         in.defaultReadObject();
         try {
             // A null string restores a null Uri; any other string is parsed back into one.
             String s = (String) in.readObject();
             uri = s == null ? null : Uri.parse(s);
         } catch (OptionalDataException e) {
             uri = null; // older streams carry no uri string
         }
     }


     /**
      * Reads in exactly the order writeToParcel writes; a field added or moved in one must be
      * changed identically in the other, or every later value is read from the wrong bytes.
      */
     protected Audio(Parcel in) {
         mediaType = in.readInt();
         position = in.readLong();
         fileSize = in.readLong();
         dateAdded = in.readLong();
         path = in.readString();
         duration = in.readLong();
         // Pairs with writeParcelable in writeToParcel; the Uri class loader lets the Uri type be
         // rebuilt.
         uri = in.readParcelable(Uri.class.getClassLoader());
         album = in.readString();
         artist = in.readString();
         folder = in.readString();
         title = in.readString();
         favorite = in.readByte() != 0;    // favorite; 0 means to false, 1 means to true
         hidden = in.readByte() != 0;    // hidden; 0 means to false, 1 means to true
         deleted = in.readByte() != 0;    // isDeleted; 0 means to false, 1 means to true
         // Same byte encoding as the three flags above: any non-zero byte reads as true.
         inPlaylist = in.readByte() != 0;
         lyrics = in.readString();
     }

     @Override
     public void writeToParcel(Parcel dest, int flags) {
         // The write order here defines the Parcel layout the constructor above depends on.
         dest.writeInt(mediaType);
         dest.writeLong(position);
         dest.writeLong(fileSize);
         dest.writeLong(dateAdded);
         dest.writeString(path);
         dest.writeLong(duration);
         dest.writeParcelable(uri, flags);
         dest.writeString(album);
         dest.writeString(artist);
         dest.writeString(folder);
         dest.writeString(title);
         dest.writeByte((byte) (favorite ? 1 : 0));    // favorite; 0 means to false, 1 means to true
         dest.writeByte((byte) (hidden ? 1 : 0));    // hidden; 0 means to false, 1 means to true
         dest.writeByte((byte) (deleted ? 1 : 0));    // isDeleted; 0 means to false, 1 means to true
         dest.writeByte((byte) (inPlaylist ? 1 : 0));
         dest.writeString(lyrics);
     }

    /**
     * Android uses this to rebuild Audio objects and arrays from a Parcel.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Leaves every field at its default: null strings and Uri, zero numbers and false flags.
     */
    public Audio() {
        super();
    }
}
