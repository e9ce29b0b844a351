/*
 * Shows a prescription image saved on external storage and offers to add it to health records.
 * onCreate reads the "prescription_id" and "source_type" extras, builds the path
 * MediVaultPrescrptions/<id>.png, and Glide loads that file into the image view. The add button
 * forwards the same two extras to AddUpdateHealthRecords. checkAudioFile looks up an audio file by
 * name and switches the play and pause icons when it exists.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.AddUpdateHealthRecords;

import java.io.File;
import java.net.URL;

public class PrescrptionActivityShow extends AppCompatActivity implements View.OnClickListener {
private LinearLayout backbutton;
private TextView tvActivityName;
private ImageView imageView;
private RelativeLayout addProvider;
private String mediaPath;
private Bundle bundle=null;
private String audioPath;
private String prescriptionId;
private String audioId;
private String sourceType;
private View view;
private File saveFile;
ImageView audio,media_play,media_pause;
URL audioUrl;
File imagesFolder;
public String filenametest;
private String appendFileName;
    private String TAG = "PrescrptionActivityShow";
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescrption_view);
        backbutton = (LinearLayout) findViewById(R.id.back_iv);
        tvActivityName = (TextView) findViewById(R.id.activity_tv);
        imageView=findViewById(R.id.img);
        addProvider= findViewById(R.id.add_provider);
        audio= findViewById(R.id.audio);
        tvActivityName.setText("Display Prescription");
        backbutton.setOnClickListener(this);


        // For id "42" the image path becomes "MediVaultPrescrptions/42.png". Without this extra,
        // mediaPath, prescriptionId and sourceType stay null.
        if(getIntent().hasExtra("prescription_id")){
            bundle = new Bundle();
            prescriptionId =getIntent().getExtras().getString("prescription_id");
            sourceType=getIntent().getExtras().getString("source_type");
            mediaPath =new String("MediVaultPrescrptions/"+getIntent().getExtras().getString("prescription_id")+".png");
        }

        // With a null mediaPath, string concatenation makes the path end in "/null".
        String selectedFilePath = Environment.getExternalStorageDirectory() + "/" + mediaPath;
        Uri imageUri = Uri.fromFile(new File(selectedFilePath));
        Glide.with(this /* context */)
                .load(imageUri)
                .into(imageView);


        CommonMethod.setStatusBarColor(this,getWindow());
        // Passes the same prescription id and source type on, so the record screen can refer to
        // the displayed prescription.
        addProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PrescrptionActivityShow.this, AddUpdateHealthRecords.class);
                intent.putExtra("prescription_id", prescriptionId);
                intent.putExtra("source_type", sourceType);
                startActivity(intent);
            }
        });
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Audio is stored as the name plus ".mp3" under MediVaultAudio; "track1" gives
     * "MediVaultAudio/track1.mp3". An unparsable url leaves audioUrl unchanged.
     */
    private void checkAudioFile( String url, String filenametest) {
        // The last name passed is kept in the public filenametest field.
        this.filenametest=filenametest;
        appendFileName = filenametest + ".mp3";
        try {
            audioUrl = new URL(url);
        } catch (Exception e) {

        }

        String directoryPath = new String("MediVaultAudio/"+appendFileName);
        File audioFile = new  File(Environment.getExternalStorageDirectory()+"/"+directoryPath);
        // The icons change only when the file already exists; otherwise they are left as they are.
        if(audioFile.exists()){
            media_play.setVisibility(View.GONE);
            media_pause.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Only the back control is handled; it closes this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

}
