package com.cyletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start, with Robolectric as the phone. Opens MainActivity as the launcher does, then
 * performs in order the taps of the property "toques", comma-separated: a view id name taps that
 * view, a number taps that row of the list, Si or No answers the open dialog, and atras goes back.
 * After the start and after each tap it saves the screen as target/pantalla-N.png and prints a
 * line. Run: mvn -q test -Dtest=Lanzador -Dtoques=btnReal,0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    private final Deque<ActivityController<? extends Activity>> pantallas = new ArrayDeque<>();
    private int paso;

    @Test
    public void lanzar() throws Exception {
        // What a phone's decoder would tell: each sound lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        abrir(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyletra"));
        mostrar();
        for (String toque : System.getProperty("toques", "").split(",")) {
            if (!toque.trim().isEmpty()) {
                tocar(toque.trim());
                mostrar();
            }
        }
    }

    private void abrir(Intent intent) throws ClassNotFoundException {
        if (!pantallas.isEmpty()) {
            pantallas.peek().pause().stop();
        }
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        pantallas.push(Robolectric.buildActivity(clase, intent).setup());
    }

    private void tocar(String toque) throws ClassNotFoundException {
        Activity actividad = pantallas.peek().get();
        if (toque.equals("atras")) {
            actividad.onBackPressed();
            if (actividad.isFinishing()) {
                pantallas.pop().pause().stop().destroy();
                pantallas.peek().restart().resume();
            }
        } else if (toque.equals("Si") || toque.equals("No")) {
            AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
            dialogo.getButton(toque.equals("Si") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (toque.matches("\\d+")) {
            ListView lista = actividad.findViewById(R.id.listView);
            int fila = Integer.parseInt(toque);
            lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, fila);
        } else {
            actividad.findViewById(actividad.getResources().getIdentifier(toque, "id", actividad.getPackageName())).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // As the phone does: the app's own activities open with their Intent; others are printed.
        for (Intent intent; (intent = shadowOf(actividad).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && actividad.getPackageName().equals(intent.getComponent().getPackageName())) {
                abrir(intent);
            } else {
                Intent dentro = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("sale de la app: " + intent + " " + intent.getExtras() + (dentro == null ? "" : " " + dentro.getExtras()));
            }
        }
    }

    private void mostrar() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity actividad = pantallas.peek().get();
        View vista = actividad.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        vista.draw(lienzo);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        if (dialogo != null && dialogo.isShowing()) {
            View caja = dialogo.getWindow().getDecorView();
            lienzo.translate((imagen.getWidth() - caja.getWidth()) / 2f, (imagen.getHeight() - caja.getHeight()) / 2f);
            caja.draw(lienzo);
        }
        File png = new File("target/pantalla-" + paso + ".png");
        try (FileOutputStream salida = new FileOutputStream(png)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        String aviso = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        System.out.println(paso++ + " " + actividad.getClass().getSimpleName() + " " + png.getPath() + (aviso == null ? "" : " " + aviso));
    }
}
