/*
 * Holds one attachment upload record, keyed by a nullable Long id: media and file type, local and
 * server media ids, upload status, extra data, file name and local path. AttachmentUploadDao
 * builds instances through the ten-argument constructor, fills them through the setters and reads
 * them through the getters. It also writes the generated row id back after an insert. The
 * Parcelable part lets an instance pass between Android components, and it only works while
 * writeToParcel and the Parcel constructor handle the fields in the same order.
 */
package com.evsaren.patient.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentUpload implements Parcelable {

    /**
     * The row key stays null until the entity is inserted, when
     * AttachmentUploadDao.updateKeyAfterInsert sets it. It is a boxed Long so that the unsaved
     * state can be represented.
     */
    private Long id;
    String ecosunt_code;
    String media_type;
    String file_type;
    String local_media_id;
    String server_media_id;
    String upload_status;
    String upload_extra;
    String file_name;
    String file_local_path;

    /**
     * The argument order follows the table's column order, and AttachmentUploadDao.readEntity
     * calls this constructor positionally, so reordering the parameters would silently swap
     * fields.
     */
    public AttachmentUpload(Long id, String ecosunt_code, String media_type, String file_type, String local_media_id, String server_media_id, String upload_status, String upload_extra, String file_name, String file_local_path) {
        this.id = id;
        this.ecosunt_code = ecosunt_code;
        this.media_type = media_type;
        this.file_type = file_type;
        this.local_media_id = local_media_id;
        this.server_media_id = server_media_id;
        this.upload_status = upload_status;
        this.upload_extra = upload_extra;
        this.file_name = file_name;
        this.file_local_path = file_local_path;
    }

    public String getEcosunt_code() {
        return ecosunt_code;
    }

    public String getFile_local_path() {
        return file_local_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public Long getId() {
        return id;
    }

    public String getLocal_media_id() {
        return local_media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getServer_media_id() {
        return server_media_id;
    }

    public String getUpload_extra() {
        return upload_extra;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public void setEcosunt_code(String ecosunt_code) {
        this.ecosunt_code = ecosunt_code;
    }

    public void setFile_local_path(String file_local_path) {
        this.file_local_path = file_local_path;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocal_media_id(String local_media_id) {
        this.local_media_id = local_media_id;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setServer_media_id(String server_media_id) {
        this.server_media_id = server_media_id;
    }

    public void setUpload_extra(String upload_extra) {
        this.upload_extra = upload_extra;
    }

    public void setUpload_status(String upload_status) {
        this.upload_status = upload_status;
    }

    /**
     * Leaves every field null, including id, so a DAO insert lets the database assign the key.
     */
    public AttachmentUpload() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable long, so a marker byte goes first: 0 for null, or 1 followed by
        // the value. For example, id 42 writes byte 1 and then long 42.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        // The strings are written in field order; writeString accepts null, and the reader gets
        // null back.
        dest.writeString(this.ecosunt_code);
        dest.writeString(this.media_type);
        dest.writeString(this.file_type);
        dest.writeString(this.local_media_id);
        dest.writeString(this.server_media_id);
        dest.writeString(this.upload_status);
        dest.writeString(this.upload_extra);
        dest.writeString(this.file_name);
        dest.writeString(this.file_local_path);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the marker byte decides whether
     * a long follows.
     */
    protected AttachmentUpload(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.ecosunt_code = in.readString();
        this.media_type = in.readString();
        this.file_type = in.readString();
        this.local_media_id = in.readString();
        this.server_media_id = in.readString();
        this.upload_status = in.readString();
        this.upload_extra = in.readString();
        this.file_name = in.readString();
        this.file_local_path = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to create
     * typed arrays through newArray.
     */
    public static final Creator<AttachmentUpload> CREATOR = new Creator<AttachmentUpload>() {
        @Override
        public AttachmentUpload createFromParcel(Parcel source) {
            return new AttachmentUpload(source);
        }

        @Override
        public AttachmentUpload[] newArray(int size) {
            return new AttachmentUpload[size];
        }
    };
}
