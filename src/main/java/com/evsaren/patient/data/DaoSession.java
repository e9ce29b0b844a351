/*
 * Owns the single AttachmentUploadDao for one database. The constructor gives that DAO its own
 * config copy with an identity scope of the requested type, then registers it for AttachmentUpload
 * so session-level calls reach it.
 */
package com.evsaren.patient.data;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig attachmentUploadDaoConfig;

    private final AttachmentUploadDao attachmentUploadDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a missing entry for AttachmentUploadDao throws here.
        attachmentUploadDaoConfig = daoConfigMap.get(AttachmentUploadDao.class).clone();
        attachmentUploadDaoConfig.initIdentityScope(type);

        attachmentUploadDao = new AttachmentUploadDao(attachmentUploadDaoConfig, this);

        registerDao(AttachmentUpload.class, attachmentUploadDao);
    }
    
    /**
     * Drops only the cached entities in the identity scope; the database rows stay.
     */
    public void clear() {
        attachmentUploadDaoConfig.clearIdentityScope();
    }

    public AttachmentUploadDao getAttachmentUploadDao() {
        return attachmentUploadDao;
    }

}
