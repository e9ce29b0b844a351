/*
 * Maps AttachmentUpload objects to the ATTACHMENT_UPLOAD SQLite table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable lays the columns out in that order.
 * bindValues writes a field to statement parameter ordinal+1, and readEntity reads cursor column
 * offset+ordinal. An entity with a null id is inserted with the key unbound so SQLite picks it,
 * and updateKeyAfterInsert copies the new row id back. The Properties order, the column order, the
 * bind indices and the cursor offsets must stay identical whenever a column changes.
 */
package com.evsaren.patient.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AttachmentUploadDao extends AbstractDao<AttachmentUpload, Long> {

    /**
     * createTable and dropTable repeat this name as a literal rather than reading the constant, so
     * a rename must touch all three places.
     */
    public static final String TABLENAME = "ATTACHMENT_UPLOAD";

    /**
     * Query metadata: the first argument is the column ordinal, which is one less than the bind
     * index and equal to the cursor offset used in readEntity. Only Id is flagged as the primary
     * key, and it is stored in column _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ecosunt_code = new Property(1, String.class, "ecosunt_code", false, "ECOSUNT_CODE");
        public final static Property Media_type = new Property(2, String.class, "media_type", false, "MEDIA_TYPE");
        public final static Property File_type = new Property(3, String.class, "file_type", false, "FILE_TYPE");
        public final static Property Local_media_id = new Property(4, String.class, "local_media_id", false, "LOCAL_MEDIA_ID");
        public final static Property Server_media_id = new Property(5, String.class, "server_media_id", false, "SERVER_MEDIA_ID");
        public final static Property Upload_status = new Property(6, String.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property Upload_extra = new Property(7, String.class, "upload_extra", false, "UPLOAD_EXTRA");
        public final static Property File_name = new Property(8, String.class, "file_name", false, "FILE_NAME");
        public final static Property File_local_path = new Property(9, String.class, "file_local_path", false, "FILE_LOCAL_PATH");
    }


    public AttachmentUploadDao(DaoConfig config) {
        super(config);
    }

    public AttachmentUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_UPLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ECOSUNT_CODE\" TEXT," + // 1: ecosunt_code
                "\"MEDIA_TYPE\" TEXT," + // 2: media_type
                "\"FILE_TYPE\" TEXT," + // 3: file_type
                "\"LOCAL_MEDIA_ID\" TEXT," + // 4: local_media_id
                "\"SERVER_MEDIA_ID\" TEXT," + // 5: server_media_id
                "\"UPLOAD_STATUS\" TEXT," + // 6: upload_status
                "\"UPLOAD_EXTRA\" TEXT," + // 7: upload_extra
                "\"FILE_NAME\" TEXT," + // 8: file_name
                "\"FILE_LOCAL_PATH\" TEXT);"); // 9: file_local_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent, and execSQL
        // propagates it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_UPLOAD\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indices are 1-based, one above each ordinal; for example, file_name has ordinal 8
     * and binds to 9. clearBindings first resets every parameter to NULL, so a null field stays
     * NULL instead of keeping a value bound for a previous entity on the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentUpload entity) {
        stmt.clearBindings();

        // A null id is left unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column receives NULL
        // and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ecosunt_code = entity.getEcosunt_code();
        if (ecosunt_code != null) {
            stmt.bindString(2, ecosunt_code);
        }

        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(3, media_type);
        }

        String file_type = entity.getFile_type();
        if (file_type != null) {
            stmt.bindString(4, file_type);
        }

        String local_media_id = entity.getLocal_media_id();
        if (local_media_id != null) {
            stmt.bindString(5, local_media_id);
        }

        String server_media_id = entity.getServer_media_id();
        if (server_media_id != null) {
            stmt.bindString(6, server_media_id);
        }

        String upload_status = entity.getUpload_status();
        if (upload_status != null) {
            stmt.bindString(7, upload_status);
        }

        String upload_extra = entity.getUpload_extra();
        if (upload_extra != null) {
            stmt.bindString(8, upload_extra);
        }

        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(9, file_name);
        }

        String file_local_path = entity.getFile_local_path();
        if (file_local_path != null) {
            stmt.bindString(10, file_local_path);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentUpload entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ecosunt_code = entity.getEcosunt_code();
        if (ecosunt_code != null) {
            stmt.bindString(2, ecosunt_code);
        }

        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(3, media_type);
        }

        String file_type = entity.getFile_type();
        if (file_type != null) {
            stmt.bindString(4, file_type);
        }

        String local_media_id = entity.getLocal_media_id();
        if (local_media_id != null) {
            stmt.bindString(5, local_media_id);
        }

        String server_media_id = entity.getServer_media_id();
        if (server_media_id != null) {
            stmt.bindString(6, server_media_id);
        }

        String upload_status = entity.getUpload_status();
        if (upload_status != null) {
            stmt.bindString(7, upload_status);
        }

        String upload_extra = entity.getUpload_extra();
        if (upload_extra != null) {
            stmt.bindString(8, upload_extra);
        }

        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(9, file_name);
        }

        String file_local_path = entity.getFile_local_path();
        if (file_local_path != null) {
            stmt.bindString(10, file_local_path);
        }
    }

    /**
     * The key is the first column of the entity's block, so it is read at offset+0, and a NULL
     * column yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at column offset, reading each field at offset
     * plus its ordinal; with offset 0, the file name comes from column 8. isNull is checked first
     * so SQL NULL becomes Java null rather than whatever getLong or getString return for a NULL
     * column.
     */
    @Override
    public AttachmentUpload readEntity(Cursor cursor, int offset) {
        AttachmentUpload entity = new AttachmentUpload( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ecosunt_code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // media_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // file_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // local_media_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // server_media_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // upload_status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upload_extra
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // file_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // file_local_path
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place with the same column mapping, overwriting every
     * field, id included, with the row's values.
     */
    @Override
    public void readEntity(Cursor cursor, AttachmentUpload entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEcosunt_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedia_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal_media_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServer_media_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpload_status(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpload_extra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFile_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFile_local_path(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Receives the row id SQLite assigned during the insert and stores it in the entity, so later
     * getKey and hasKey calls see it; the returned value becomes the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(AttachmentUpload entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(AttachmentUpload entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method reads entity without a null check, so callers must pass an
     * instance. It returns true only once an id is set.
     */
    @Override
    public boolean hasKey(AttachmentUpload entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run UPDATE statements for this entity type.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
