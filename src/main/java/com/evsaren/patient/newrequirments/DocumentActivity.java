/*
 * Finds every .pdf file under external storage, lists them by file name, and returns the tapped
 * file's absolute path to the calling activity. walkdir fills documentList recursively and binds
 * it to a DocumentAdapter; the adapter calls onDocClick, which sets RESULT_OK with the path extra
 * and finishes. The back control finishes without setting a result.
 */
package com.evsaren.patient.newrequirments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.Clickinterface.DocumentClickAction;
import com.evsaren.patient.newrequirments.pojo.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentActivity extends AppCompatActivity implements DocumentClickAction, View.OnClickListener {
    public RecyclerView rvdocuments;
    public LinearLayout back_iv;
    DocumentAdapter documentAdapter;
    public TextView title;
    /**
     * Shared by every recursive walkdir call, each of which appends to it.
     */
    private List<Document> documentList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_document);
        rvdocuments = (RecyclerView) findViewById(R.id.rv_doc_list);
        back_iv = (LinearLayout) findViewById(R.id.back_iv);
        title = (TextView) findViewById(R.id.activity_tv);
        title.setText("Documents");
        back_iv.setOnClickListener(this);

        // The walk runs synchronously on the UI thread inside onCreate, so the screen appears only
        // after the whole tree is listed.
        walkdir(Environment.getExternalStorageDirectory());

        CommonMethod.setStatusBarColor(this,this.getWindow());


    }

    @Override
    public void onDocClick(Document document) {
        Intent returnIntent = new Intent();
        // Callers read the path under the key pdf_path.
        returnIntent.putExtra("pdf_path", document.getFilepath());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    public void walkdir(File dir) {
        // listFiles returns null for an unreadable directory or on an I/O error; such a directory
        // is skipped and nothing is bound for it.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    // endsWith is case-sensitive: report.pdf is listed, report.PDF is not.
                    if (listFile[i].getName().endsWith(".pdf"))
                    {
                        Document document = new Document();
                        document.setFilename(listFile[i].getName());
                        document.setFilepath(listFile[i].getAbsolutePath());
                        documentList.add(document);
                    }
                }
            }
            // Every call that lists its directory binds a new adapter to the same shared list; the
            // outermost call finishes last, so its binding shows all files found.
            rvdocuments.setLayoutManager(new LinearLayoutManager(this));
            documentAdapter = new DocumentAdapter(this, this);
            rvdocuments.setAdapter(documentAdapter);
            documentAdapter.setData(documentList);
        }
    }
}
