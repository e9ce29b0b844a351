/*
 * Stores a pending attachment row and reads it back. The DAO session is initialised on the
 * Robolectric application, a row is inserted, the session cache is cleared so the query builds its
 * objects from the database, and the row is then marked done and no pending rows may remain.
 */
package com.evsaren.patient.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evsaren.patient.data.dao.DaoSessionSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttachmentStoreTest {

    @Test
    public void storesAndReadsAPendingAttachment() {
        DaoSessionSingleton.initialize(RuntimeEnvironment.getApplication());
        AttachmentUploadDao dao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();

        AttachmentUpload upload = new AttachmentUpload();
        upload.setEcosunt_code("EC-1001");
        upload.setFile_local_path("/data/files/rx.jpg");
        upload.setFile_name("rx.jpg");
        upload.setMedia_type("image");
        upload.setUpload_status("pending");
        dao.insert(upload);
        // The id is filled in by the insert.
        assertNotNull(upload.getId());

        // Without this clear, the query could hand back the instance inserted above, and the
        // assertions would not prove anything was written.
        DaoSessionSingleton.getDaoSession().clear();
        List<AttachmentUpload> pending = dao.queryBuilder()
                .where(AttachmentUploadDao.Properties.Upload_status.eq("pending")).list();
        assertEquals(1, pending.size());
        assertEquals("EC-1001", pending.get(0).getEcosunt_code());
        assertEquals("/data/files/rx.jpg", pending.get(0).getFile_local_path());

        pending.get(0).setUpload_status("done");
        dao.update(pending.get(0));
        // A count of zero shows that the update changed the stored row rather than adding another
        // one.
        assertEquals(0, dao.queryBuilder().where(AttachmentUploadDao.Properties.Upload_status.eq("pending")).count());
    }
}
