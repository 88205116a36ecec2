/*
 * Shows one song's title and lyrics, plays its audio, shares a copy of that audio, and can set it
 * as the phone's default ringtone or notification sound, alongside a banner ad and an interstitial
 * shown on back. The same class also serves as the Parcelable song record. Instances built with
 * the five-field constructor or read from a Parcel carry the data. The Activity instance reads
 * such a record from the "cancion" extra into item and drives every action from it. The song's
 * idcancion is used throughout as a raw resource id: for playback, for copying, and in the
 * android.resource URI.
 */
package com.cyletra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Cancion extends Activity implements Parcelable, View.OnClickListener {

    /*<--- OBJETO CANCION --->*/

    private int image;
    /**
     * These five fields are the song data written to and read from a Parcel. In the Activity
     * instance built by the empty constructor they keep their defaults, because the displayed song
     * lives in item.
     */
    private String titulo;
    private String letra;
    private int idcancion;
    private String club;
    private MediaPlayer mp;
    private ImageView play;
    private ImageView compartir;
    private ImageView tonollamada;
    private ImageView tonomsj;
    /**
     * The song record unpacked from the launching intent; the click handlers and saveas read its
     * title, raw id and club.
     */
    private Cancion item;
    private RelativeLayout pantalla;
    private AdView adView;
    private AdRequest adRequest, adRequestInterstitial;
    private InterstitialAd interstitial;

    /**
     * Leaves all song fields empty; this is the form in which the instance runs as an Activity.
     */
    public Cancion() {

    }

    /**
     * Builds a plain song record for lists and parcels: image is a drawable resource id shown in
     * the list row, and idcancion is a raw audio resource id.
     */
    public Cancion(int image, String titulo, String letra, int idcancion, String club) {
        this.image = image;
        this.titulo = titulo;
        this.letra = letra;
        this.idcancion = idcancion;
        this.club = club;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cancion);

        //----------CREANDO PUBLICIDAD DE GMS--------------------

        adRequest = new AdRequest.Builder().build();

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The interstitial is only loaded here; it is shown later in onBackPressed, and only if
        // loading has finished by then.
        interstitial = new InterstitialAd(Cancion.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequestInterstitial = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInterstitial);


        TextView titulo = findViewById(R.id.titulo);
        TextView letra = findViewById(R.id.letra);
        play = findViewById(R.id.reproducir);
        compartir = findViewById(R.id.compartir);
        tonollamada = findViewById(R.id.tonollamada);
        tonomsj = findViewById(R.id.tonomsj);
        pantalla = findViewById(R.id.pantalla);

        play.setOnClickListener(this);
        compartir.setOnClickListener(this);
        tonollamada.setOnClickListener(this);
        tonomsj.setOnClickListener(this);

        // Precondition: the launching intent carries a Bundle with a Cancion under "cancion", as
        // Cancionero supplies.
        item = getIntent().getExtras().getParcelable("cancion");
        titulo.setText(item.getTitulo());
        letra.setText(item.getLetra());

        // MediaPlayer.create returns an already prepared player, so the first tap can call start()
        // directly.
        mp = MediaPlayer.create(Cancion.this, item.getIdCancion());
        // Resets the button to the play icon when playback reaches the end, so the next tap starts
        // again instead of pausing.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setImageResource(R.drawable.play);
            }
        });

        // Only the club strings "barca" and "real" change the colors; any other value keeps the
        // layout's own colors. club must not be null here, since equals is called on it.
        if (item.getClub().equals("barca")) {
            titulo.setTextColor(Color.parseColor("#302A86"));
            letra.setTextColor(Color.parseColor("#302A86"));
            pantalla.setBackgroundColor(Color.parseColor("#FF7C7C"));
        } else if (item.getClub().equals("real")) {
            pantalla.setBackgroundColor(Color.parseColor("#FFFFFF"));
            letra.setTextColor(Color.parseColor("#000000"));
            titulo.setTextColor(Color.parseColor("#000000"));
        }
    }

    public void onClick(View v) {
        if (v.getId() == findViewById(R.id.reproducir).getId()) {
            // Pausing keeps the playback position, so the next start resumes from there. The icon
            // always shows the action the next tap will take.
            if (mp.isPlaying()) {
                mp.pause();
                play.setImageResource(R.drawable.play);
            } else {
                play.setImageResource(R.drawable.play);
                mp.start();
                play.setImageResource(R.drawable.pausa);
            }
        }

        if (v.getId() == findViewById(R.id.compartir).getId()) {
            // The audio is first written to a Descargas folder on external storage so that the
            // receiving app can read it through a file Uri.
            File dest = new File(Environment.getExternalStorageDirectory(), "/Descargas/");

            if (!dest.exists()) {
                dest.mkdirs();
            }

            // Copies the raw resource in 1024-byte chunks; for example, a 2500-byte file is read
            // as 1024, 1024 and 452 bytes before read returns -1. The file is named after the raw
            // id, so a song with id 42 becomes Descargas/42.mp3, and both streams are closed even
            // on failure.
            try (InputStream in = getResources().openRawResource(item.getIdCancion());
                 OutputStream out = new FileOutputStream(new File(dest, item.getIdCancion() + ".mp3"))) {

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                // Any failure while opening or copying shows a toast and returns, so the share
                // chooser never opens for a file that was not written.
                Toast.makeText(this, "No se ha podido copiar " + item.getTitulo() + ".mp3", Toast.LENGTH_LONG).show();
                return;
            }

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            // Rebuilds the same path as the copy target above; the two must stay in step.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Descargas/" + item.getIdCancion() + ".mp3")));
            share.setType("audio/mp3");
            startActivity(Intent.createChooser(share, "Compartir " + item.getTitulo() + ".mp3"));
        }

        if (v.getId() == findViewById(R.id.tonollamada).getId()) {
            setTono(true);
        }

        if (v.getId() == findViewById(R.id.tonomsj).getId()) {
            setTono(false);
        }
    }

    /**
     * Asks for confirmation before a system sound is changed. Only the "Si" button calls saveas,
     * passing the same flag; "No" or cancelling just dismisses the dialog.
     */
    public void setTono(final boolean ringtone) {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Cancion.this);
        if (ringtone) {
            dlgAlert.setMessage("¿Definir como tono de llamada?");
        } else {
            dlgAlert.setMessage("¿Definir como tono de mensaje?");
        }

        dlgAlert.setTitle(item.getTitulo() + ".mp3");
        dlgAlert.setCancelable(true);
        dlgAlert.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        saveas(ringtone);

                    }
                });

        dlgAlert.setNegativeButton("No", null);
        dlgAlert.create().show();
    }


    public void saveas(boolean ringtone) {

        // Ensures the Tonos folder exists. f is named after the song title, so two songs with the
        // same title write to one file.
        File file = new File(Environment.getExternalStorageDirectory(), "/Tonos/");

        if (!file.exists()) {
            file.mkdirs();
        }

        String pathCarpetaTonos = Environment.getExternalStorageDirectory() + "/" + "Tonos";
        File f = new File(pathCarpetaTonos + "/", item.getTitulo() + ".mp3");

        // Addresses the same raw resource through an android.resource URI so the content resolver
        // can return an AssetFileDescriptor for it.
        Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/" + "raw" + "/" + item.getIdCancion());
        ContentResolver mCr = getContentResolver();
        AssetFileDescriptor soundFile = null;

        try {
            soundFile = mCr.openAssetFileDescriptor(mUri, "r");
        } catch (FileNotFoundException e) {

        }

        // Closing the input stream closes soundFile too.
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(f)) {
            // Same chunked copy, this time into f. On an IOException the toast reports failure and
            // no MediaStore row or setting is touched.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            Toast.makeText(this, item.getTitulo() + " no se ha podido definir como tono", Toast.LENGTH_LONG).show();
            return;
        }

        // Registers f in the MediaStore as audio flagged as both ringtone and notification,
        // whatever the ringtone argument, and as neither alarm nor music. SIZE is read after the
        // copy, so it holds the final length.
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, item.getTitulo());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, f.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(

                f.getAbsolutePath());
        // Removes any existing row for the same file path first, so saving the same title again
        // replaces its entry instead of adding a second one.
        mCr.delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[]{f.getAbsolutePath()});

        Uri newUri = mCr.insert(uri, values);

        try {
            // A null insert result is turned into an exception so that it gets the same failure
            // toast as a rejected settings write.
            if (newUri == null) {
                throw new IllegalStateException("MediaStore insert failed");
            }
            // true sets the phone ringtone and false sets the notification sound; both the
            // RingtoneManager default and the matching Settings.System entry receive the new
            // content URI.
            if (ringtone) {
                RingtoneManager.setActualDefaultRingtoneUri(this,
                        RingtoneManager.TYPE_RINGTONE, newUri);
                Settings.System.putString(mCr, Settings.System.RINGTONE,
                        newUri.toString());
            } else {
                RingtoneManager.setActualDefaultRingtoneUri(this,
                        RingtoneManager.TYPE_NOTIFICATION, newUri);
                Settings.System.putString(mCr,
                        Settings.System.NOTIFICATION_SOUND, newUri.toString());
            }
        } catch (Throwable t) {
            Toast.makeText(this, item.getTitulo() + " no se ha podido definir como tono", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only when the copy, the insert and the setting write have all succeeded.
        if (ringtone) {
            Toast.makeText(this, item.getTitulo() + " " + " se ha definido como tono de llamada", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, item.getTitulo() + " se ha definido como tono de mensaje", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Write order must match the Parcel constructor exactly: title, lyrics, image, id, club.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeString(letra);
        dest.writeInt(image);
        dest.writeInt(idcancion);
        dest.writeString(club);
    }

    /**
     * Reads in the same order that writeToParcel writes; reordering either side would swap field
     * values.
     */
    public Cancion(Parcel in) {
        titulo = in.readString();
        letra = in.readString();
        image = in.readInt();
        idcancion = in.readInt();
        club = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Lets Bundle and Intent rebuild Cancion records, such as the "cancion" and "canciones"
     * extras.
     */
    public static final Parcelable.Creator<Cancion> CREATOR = new Parcelable.Creator<Cancion>() {
        public Cancion createFromParcel(Parcel in) {
            return new Cancion(in);
        }

        public Cancion[] newArray(int size) {
            return new Cancion[size];
        }
    };

    public int getImage() {
        return image;
    }

    /**
     * Raw resource id of the song's audio, used for playback, copying and the shared file name.
     */
    public int getIdCancion() {
        return idcancion;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLetra() {
        return letra;
    }

    public String getClub() {
        return club;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player's native resources when the screen is destroyed; setting mp to null
        // afterwards prevents a second release.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial only if it has finished loading; back navigation proceeds either
        // way.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

        super.onBackPressed();
    }
}
