/*
 * Checks the song screen under Robolectric by reaching it the way a user does: MainActivity opens
 * Cancionero for a team, a row tap records an Intent for Cancion, and that Intent is built into a
 * live activity. The tests then read views, the activity's private MediaPlayer, files written to
 * external storage, system settings and toasts. Before each test every sound is given a one-second
 * length, so playback can finish when the main looper is advanced. The tone tests share tono and
 * comprobarTono, which run in that order: tap, answer the dialog, then inspect the result.
 */
package com.cyletra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CancionTest {

    /**
     * Runs before each test: the shadow player cannot decode audio, so this provider gives every
     * data source a 1000 ms duration and no preparation delay, which the end-of-playback step in
     * the player test relies on.
     */
    @Before
    public void decodificador() {
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens a row of a team's list as the app joins its screens: MainActivity, Cancionero, Cancion. */
    private static ActivityController<Cancion> abrir(int equipo, int fila) {
        Cancionero cancionero = MainActivityTest.abrirCancionero(MainActivityTest.abrirApp(), equipo);
        ListView lista = cancionero.findViewById(R.id.listView);
        // performItemClick needs a row view, position and id; the view is built fresh from the
        // adapter and the row index doubles as the id. The started activity is only recorded by
        // Robolectric, not launched.
        lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, fila);
        Intent intent = shadowOf(cancionero).getNextStartedActivity();
        assertEquals(Cancion.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so callers get a
        // shown screen; the player test keeps the controller to finish the lifecycle later.
        return Robolectric.buildActivity(Cancion.class, intent).setup();
    }

    /**
     * Reads a raw resource wholly into memory so tests can compare it byte for byte with files the
     * screen writes; the stream closes whether or not reading fails.
     */
    private static byte[] sonido(Cancion cancion, int id) throws Exception {
        try (InputStream in = cancion.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void laCancionMuestraTituloYLetraEnLosColoresDeSuClub() {
        // Row 1 of Real's list; Real's colours are black text on a white screen.
        Cancion real = abrir(R.id.btnReal, 1).get();
        TextView titulo = real.findViewById(R.id.titulo);
        assertEquals("Indios decime que se siente", titulo.getText().toString());
        assertTrue(((TextView) real.findViewById(R.id.letra)).getText().toString().startsWith("Indios, decidme"));
        assertEquals(Color.BLACK, titulo.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) real.findViewById(R.id.pantalla).getBackground()).getColor());

        // Row 2 of Barca's list, drawn in Barca's navy text on a pink background.
        Cancion barca = abrir(R.id.btnBarca, 2).get();
        assertEquals("Alé Mascherano", ((TextView) barca.findViewById(R.id.titulo)).getText().toString());
        assertEquals(Color.parseColor("#302A86"), ((TextView) barca.findViewById(R.id.letra)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF7C7C"), ((ColorDrawable) barca.findViewById(R.id.pantalla).getBackground()).getColor());
    }

    @Test
    public void elParcelGuardaCadaCampoEnSuOrden() {
        // Constructor order is image, title, lyrics, sound id, club; each getter below must read
        // back its own field after the round trip.
        Cancion original = new Cancion(R.drawable.parlante, "Busquets!", "Busquets,\n Busquets...", R.raw.busquetsfanchantsfree, "barca");
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinding is required: after writing, the position sits at the end of the data and the
        // creator would read from there.
        parcel.setDataPosition(0);
        Cancion copia = Cancion.CREATOR.createFromParcel(parcel);

        assertEquals("Busquets!", copia.getTitulo());
        assertEquals("Busquets,\n Busquets...", copia.getLetra());
        assertEquals(R.drawable.parlante, copia.getImage());
        assertEquals(R.raw.busquetsfanchantsfree, copia.getIdCancion());
        assertEquals("barca", copia.getClub());
    }

    @Test
    public void reproducirSuenaPausaYVuelveAPlayAlTerminarYSeLiberaAlCerrar() {
        ActivityController<Cancion> controlador = abrir(R.id.btnReal, 0);
        Cancion cancion = controlador.get();
        ImageView play = cancion.findViewById(R.id.reproducir);
        // The player is a private field, read by reflection so the test drives the very instance
        // the screen uses.
        MediaPlayer mp = ReflectionHelpers.getField(cancion, "mp");
        ShadowMediaPlayer sombra = Shadow.extract(mp);
        assertEquals(R.raw.comerealmadridifollowyoueverywherefanchantsfree, sombra.getSourceResId());

        // First tap starts playback and shows the pause icon; the second tap pauses and restores
        // the play icon.
        play.performClick();
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.pausa, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // The third tap plays again; advancing the main looper two seconds passes the one-second
        // length set in decodificador, so playback ends by itself and the icon returns to play
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Closing through pause, stop and destroy must leave the player in END, the state reached
        // once it is released.
        controlador.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, sombra.getState());
    }

    @Test
    public void compartirCopiaElSonidoYAbreElSelector() throws Exception {
        Cancion cancion = abrir(R.id.btnBarca, 0).get();
        cancion.findViewById(R.id.compartir).performClick();

        Intent selector = shadowOf(cancion).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("audio/mp3", envio.getType());
        // The shared copy lives under Descargas on external storage, named after the raw
        // resource's integer id plus .mp3, and must hold exactly the resource's bytes.
        File copia = new File(Environment.getExternalStorageDirectory(), "Descargas/" + R.raw.people4fanchantsfree + ".mp3");
        assertEquals(Uri.fromFile(copia), envio.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(sonido(cancion, R.raw.people4fanchantsfree), Files.readAllBytes(copia.toPath()));
    }

    /** Taps a tone button, checks the dialog's question and answers it. */
    private static Cancion tono(int boton, String pregunta, int respuesta) {
        // Row 13 of Real's list is the song whose sound comprobarTono expects in the tone file.
        Cancion cancion = abrir(R.id.btnReal, 13).get();
        cancion.findViewById(boton).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pregunta, shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(respuesta).performClick();
        // Idling runs work posted by the button's handler, such as the toast, before the caller
        // inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
        return cancion;
    }

    /**
     * Checks the outcome of a confirmed tone: a copy under Tonos named after the song title, a
     * settings entry holding a media content URI, and the given toast text.
     */
    private static void comprobarTono(Cancion cancion, String ajuste, String aviso) throws Exception {
        File tono = new File(Environment.getExternalStorageDirectory(), "Tonos/Real Madrid ale ale.mp3");
        assertArrayEquals(sonido(cancion, R.raw.realmadridalealefanchantsfree), Files.readAllBytes(tono.toPath()));
        String uri = Settings.System.getString(cancion.getContentResolver(), ajuste);
        assertTrue(uri, uri.matches("content://media/\\w+/audio/media/\\d+"));
        assertEquals(aviso, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siDefineElTonoDeLlamada() throws Exception {
        Cancion cancion = tono(R.id.tonollamada, "¿Definir como tono de llamada?", DialogInterface.BUTTON_POSITIVE);
        // The call-tone toast has two spaces before "se" while the message-tone toast has one;
        // both texts are pinned exactly.
        comprobarTono(cancion, Settings.System.RINGTONE, "Real Madrid ale ale  se ha definido como tono de llamada");
    }

    @Test
    public void siDefineElTonoDeMensaje() throws Exception {
        Cancion cancion = tono(R.id.tonomsj, "¿Definir como tono de mensaje?", DialogInterface.BUTTON_POSITIVE);
        comprobarTono(cancion, Settings.System.NOTIFICATION_SOUND, "Real Madrid ale ale se ha definido como tono de mensaje");
    }

    @Test
    public void noNoEscribeNingunTono() {
        // Answering No must leave no file, no ringtone setting and no toast at all.
        Cancion cancion = tono(R.id.tonollamada, "¿Definir como tono de llamada?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Tonos/Real Madrid ale ale.mp3").exists());
        assertNull(Settings.System.getString(cancion.getContentResolver(), Settings.System.RINGTONE));
        assertNull(ShadowToast.getLatestToast());
    }

    /** A media provider that keeps nothing: its insert answers null, as a failed one does. */
    public static class MediaSinFilas extends ContentProvider {
        /**
         * onCreate returns true so the resolver accepts the provider; queries give no cursor and
         * deletes and updates touch zero rows.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues valores) { return null; }
        public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
        public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) { return 0; }
    }

    @Test
    public void sinEntradaEnMediaStoreNoDefineElTonoYLoDice() {
        // Registering under the "media" authority puts this provider in place of the media store
        // for this test only, so the insert the tone needs answers null.
        ShadowContentResolver.registerProviderInternal("media", new MediaSinFilas());
        Cancion cancion = tono(R.id.tonollamada, "¿Definir como tono de llamada?", DialogInterface.BUTTON_POSITIVE);
        assertNull(Settings.System.getString(cancion.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Real Madrid ale ale no se ha podido definir como tono", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atrasCierraLaCancionSinAnuncioCargado() {
        // Runs with no interstitial loaded; back must then mark the screen as finishing straight
        // away.
        Cancion cancion = abrir(R.id.btnReal, 0).get();
        cancion.onBackPressed();
        assertTrue(cancion.isFinishing());
    }
}
