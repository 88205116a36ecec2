/*
 * Shows the songs passed in the "canciones" extra through CancionArrayAdapter, under a banner ad,
 * and opens Cancion for a tapped row. The tapped record travels to Cancion as the Parcelable
 * "cancion" extra.
 */
package com.cyletra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Cancionero extends Activity {

    /*<--- OBJETOS DE LA VENTANA --->*/

    private ListView listView;
    ArrayAdapter adaptador;
    private AdView adView;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancionero);

        listView = findViewById(R.id.listView);

        //----------CREANDO PUBLICIDAD DE GMS--------------------

        adRequest = new AdRequest.Builder().build();

        adView = findViewById(R.id.adViewCancionero);
        adView.loadAd(adRequest);

        // One Intent is reused for every tap; putExtras overwrites the "cancion" entry each time,
        // so only the latest tap's song is sent.
        final Intent i = new Intent(this, Cancion.class);
        // Expects the caller to supply an ArrayList of Cancion under "canciones".
        ArrayList<Cancion> arrayCanciones = getIntent().getExtras().getParcelableArrayList("canciones");

        adaptador = new CancionArrayAdapter(this, arrayCanciones);
        listView.setAdapter(adaptador);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
                Bundle bundle = new Bundle();
                // The row item is a Cancion, which implements Parcelable, so it can go into the
                // bundle directly.
                bundle.putParcelable("cancion", (Parcelable) parent.getItemAtPosition(posicion));
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }
}
