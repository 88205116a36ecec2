/*
 * Checks the app's first two screens: the launcher entry opens MainActivity, each team button
 * records an Intent for Cancionero carrying that team's songs, and each list shows fifteen rows in
 * order and in club colours. The static helpers abrirApp and abrirCancionero are reused by
 * CancionTest to reach a song screen. Robolectric only records started activities, so each helper
 * reads the recorded Intent and builds the next activity from it.
 */
package com.cyletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps a team on MainActivity and opens Cancionero with the Intent that it started. */
    static Cancionero abrirCancionero(MainActivity main, int boton) {
        main.findViewById(boton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Cancionero.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent hands Cancionero the same extras the button put in,
        // including the song list.
        return Robolectric.buildActivity(Cancionero.class, intent).setup().get();
    }

    static MainActivity abrirApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void elLanzadorAbreMainActivityConSusDosEquiposYLaBarra() {
        // The package manager resolves the manifest's launcher entry, so this checks the manifest,
        // not just the class.
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyletra");
        assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        assertTrue(main.findViewById(R.id.btnBarca).hasOnClickListeners());
        assertTrue(main.findViewById(R.id.btnReal).hasOnClickListeners());
        // The action bar must be present and shown, which the menu test also depends on.
        assertTrue(main.getActionBar().isShowing());
    }

    @Test
    public void realMuestraSusQuinceCancionesEnOrdenConFilasBlancas() {
        ListView lista = abrirCancionero(abrirApp(), R.id.btnReal).findViewById(R.id.listView);

        // Fifteen songs, with first, second and last titles pinned to guard both order and
        // completeness.
        assertEquals(15, lista.getAdapter().getCount());
        assertEquals("Te sigo a todas partes", ((Cancion) lista.getItemAtPosition(0)).getTitulo());
        assertEquals("Indios decime que se siente", ((Cancion) lista.getItemAtPosition(1)).getTitulo());
        assertEquals("Ronaldo", ((Cancion) lista.getItemAtPosition(14)).getTitulo());
        for (int i = 0; i < 15; i++) {
            assertEquals("real", ((Cancion) lista.getItemAtPosition(i)).getClub());
        }
        // The first row must use Real's colours: white background, black title.
        comprobarFila(lista, Color.WHITE, Color.BLACK);
    }

    @Test
    public void barcaMuestraSusQuinceCancionesSinDoblarNiMezclar() {
        MainActivity main = abrirApp();
        abrirCancionero(main, R.id.btnBarca);
        abrirCancionero(main, R.id.btnReal);
        // Opening Barca, then Real, then Barca again from one MainActivity checks that repeated
        // taps neither append to an earlier list, which would give 30 rows, nor mix one club's
        // songs into another's.
        ListView lista = abrirCancionero(main, R.id.btnBarca).findViewById(R.id.listView);

        assertEquals(15, lista.getAdapter().getCount());
        assertEquals("Eso que dice la gente", ((Cancion) lista.getItemAtPosition(0)).getTitulo());
        assertEquals("Hasta la muerte", ((Cancion) lista.getItemAtPosition(14)).getTitulo());
        for (int i = 0; i < 15; i++) {
            assertEquals("barca", ((Cancion) lista.getItemAtPosition(i)).getClub());
        }
        comprobarFila(lista, Color.parseColor("#FF7C7C"), Color.parseColor("#302A86"));

        main.findViewById(R.id.btnBarca).performClick();
        // A fourth tap must still send exactly 15 songs in the "canciones" extra.
        assertEquals(15, shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra("canciones").size());
    }

    private static void comprobarFila(ListView lista, int fondo, int texto) {
        // setup has laid the list out, so child 0 is the first visible row and exists.
        View fila = lista.getChildAt(0);
        assertEquals(fondo, ((ColorDrawable) fila.findViewById(R.id.pantalla_lista).getBackground()).getColor());
        assertEquals(texto, ((TextView) fila.findViewById(R.id.nombre)).getCurrentTextColor());
        ImageView icono = fila.findViewById(R.id.category);
        assertEquals(R.drawable.parlante, shadowOf(icono.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void elMenuMuestraAjustesYElegirloNoHaceNadaMas() {
        MainActivity main = abrirApp();
        // PopupMenu only supplies an empty real Menu for the activity to inflate into.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.btnReal)).getMenu();
        // Returning true means the options panel would be shown.
        assertTrue(main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        MenuItem ajustes = menu.findItem(R.id.action_settings);
        assertEquals("Ajustes", ajustes.getTitle().toString());
        assertTrue(ajustes.isVisible());

        // Selecting Ajustes returns true, so it counts as handled, yet no activity is started.
        assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, ajustes));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
