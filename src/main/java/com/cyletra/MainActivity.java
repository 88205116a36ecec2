/*
 * Lets the user pick one of two teams by tapping an image, then builds that team's song list and
 * opens Cancionero to show it. onClick is the only path for the data: it empties the shared static
 * list, fills it with fifteen Cancion objects, copies the list into a Bundle under the key
 * "canciones" and starts Cancionero with it. The list is static, so it is shared by every instance
 * of this activity and keeps its contents between taps until the next tap clears it. The options
 * menu has one item, settings, which is consumed without doing anything.
 */
package com.cyletra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so both team images are handled by the single onClick
 * method below.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Both click branches reuse this static list. Each branch clears it before filling it, which
	 * keeps earlier songs from piling up: tapping Real and then Barca leaves 15 Barca songs, not
	 * 30.
	 */
	static List<Cancion> canciones = new ArrayList<Cancion>();
	/**
	 * These ImageViews act as the two team buttons. They are looked up once in onCreate and only
	 * used to attach the listener.
	 */
	private ImageView btnBarca, btnReal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btnBarca = findViewById(R.id.btnBarca);
		btnReal = findViewById(R.id.btnReal);
		// The listener has to be attached after setContentView; before that, findViewById would
		// find no views to attach it to.
		btnBarca.setOnClickListener(this);
		btnReal.setOnClickListener(this);
	}
	
	/**
	 * The two checks are separate ifs rather than else-if, but a view has only one id, so at most
	 * one branch runs per tap. A tap on any other view does nothing.
	 */
	public void onClick(View v) {		
		// This compares the tapped view's id with the id of the view found in the current layout,
		// which is R.id.btnReal whenever that view exists.
		if(v.getId()==findViewById(R.id.btnReal).getId()){
			// The list is cleared before each rebuild so the screen never mixes teams or repeats
			// songs from an earlier tap.
			MainActivity.canciones.clear();
			// Each Cancion takes the same arguments in the same order: the shared drawable icon, a
			// title, the lyrics with "\n" marking line breaks, the raw audio resource to play, and
			// a team tag, "real" here.
			final Cancion real1 = new Cancion (R.drawable.parlante, "Todo el estadio", "Todo el estadio,\n Debe cantar,\n Animando a nuestro real,\n Madrid, Madrid... ", R.raw.allstadiumfanchantsfree, "real");
			final Cancion real2 = new Cancion (R.drawable.parlante, "Y marca un gol", "Y Marca un gol,\n Y Marca un gol,\n Y Sergio Ramos Marca un gol,\n Ultras Sur Celebramos,\n Y Sergio Ramos marca un gol... ", R.raw.andscoregoalfanchantsfree, "real");
			final Cancion real3 = new Cancion (R.drawable.parlante, "Arriba con este balon", "Arriba, Arriba Arriba,\n Arriba con este balon,\n que Juanito lo prepara,\n que Juanito lo prepara,\n Santillana mete gol...", R.raw.arribaconesebalonfanchantsfree, "real");
			final Cancion real4 = new Cancion (R.drawable.parlante, "Como no te voy a querer", "Como no te voy a querer,\n como no te voy a querer,\n si eres campeón de Europa por décima vez", R.raw.comonotevoyquererfanchantsfree, "real");
			final Cancion real5 = new Cancion (R.drawable.parlante, "Adelante forza Real", "Con El Sol Se Alzaran Las Banderas,\n Y las palmas volveran a sonar,\n en el fondo solo un grito se alzaran,\n adelante forza magico REAL..", R.raw.conelsolsealzaranlasbanderasfanchantsfree, "real");
			final Cancion real6 = new Cancion (R.drawable.parlante, "Lo lo lo Madrid", "Lo lo lo lo\n lo lo lo lo Madrid,\n Lo lo lo lo\n lo lo lo lo Madrid", R.raw.deladoladofanchantsfree, "real");
            final Cancion real7 = new Cancion (R.drawable.parlante, "Cantaremos mas", "En un mundo que,\n No quieren Ultras,\n Cantaremos mas,\n Lucharemos mas,\n Directivos que,\n Nos quieren echar,\n Les demostrara,\n Que nunca podran...", R.raw.directivafanchantsfree, "real");
			final Cancion real9 = new Cancion (R.drawable.parlante, "Indios decime que se siente", "Indios, decidme que se siente,\n Haber perdido la final,\n Te juro, que aunque pasen los años,\n Nunca, nos vamos a olvidar,\n Que perdiste la final!\n Contra el mágico Real!\n Esa mancha no sé borrará jamas\n Rojiblanco eres lloron\n además de segundón\n que cobardes los hinchas del Calderón.", R.raw.indiosdecidmequesesientefanchantsfree, "real");
			final Cancion real11 = new Cancion (R.drawable.parlante, "Este estadio estallará", "Ya estamos todos aqui\n Animando al Real Madrid\n Cuando el Madrid marcara\n Este estadio estallara,\n Desde el fondo se alzaran,\n son los hinchas del REAL,\n Real Madrid... ", R.raw.madridchantfanchantsfree, "real");
			final Cancion real12 = new Cancion (R.drawable.parlante, "Va el Madrid con su bandera", "Va el Madrid con su bandera es un equipo señor,\n Tiene 5 delanteros que son artilleros para meter gol,\n La media son los leones, la defensa es la mejor,\n Y el portero es un muchacho que por alto y bajo no le meten gol,\n A la bin, a la ban, a la bin-bon-ban,\n Madrid, Madrid y nadie mas... ", R.raw.madridyourflagfanchantsfree, "real");
		    final Cancion real13 = new Cancion (R.drawable.parlante, "Real Madrid, mi buen amigo", "Real Madrid, mi buen amigo,\n Este año volveré a estar contigo,\n Te animaremos de corazón,\n Está es la hinchada que te quiere ver a campeón,\n No me importan lo que digan,\n lo que digan los demás,\n Yo te sigo a todas partes,\n Cada día te quiero más...", R.raw.mygoodfriendfanchantsfree, "real");
		    final Cancion real15 = new Cancion (R.drawable.parlante, "Real Madrid ale ale", "Real Madrid Ale Ale,\n Real Madrid Ale Ale,\n Real Madrid Ale Ale,\n Real Madrid Ale...", R.raw.realmadridalealefanchantsfree, "real");
		    final Cancion real16 = new Cancion (R.drawable.parlante, "Te sigo a todas partes", "Vamos Real Madrid\n te sigo a todas partes yo te quiero,\n Vamos a dar la vuelta a todo el mundo,\n Hay que ponerle un poco mas de huevos, mas de huevos,\n Y eso que dice la gente que somos borrachos,\n vagos, delincuentes, No le hago caso, voy a todos los lados,\n Yo soy del Madrid, soy un descontrolado,\n Lolololo... ", R.raw.comerealmadridifollowyoueverywherefanchantsfree, "real");
			final Cancion real17 = new Cancion (R.drawable.parlante, "Ronaldo", "Ronaldo,\n Ronaldo,\n Ronaldo,\n Ronaldo", R.raw.ronaldoronaldoronaldofanchantsfree, "real");
			final Cancion real19 = new Cancion (R.drawable.parlante, "Oh oh oh", "Ohh-oh-oh-oh,\n Ohh-oh-oh-oh,\n La-la-la-la-la,\n La-la-la-la-la, ", R.raw.southernultrasfanchantsfree, "real");
			
			// The numbers in the variable names have gaps and do not follow the order of the add
			// calls. The order of these calls alone sets the list order, which starts with real16
			// and ends with real17, fifteen songs in all.
			canciones.add(real16);
			canciones.add(real9);
			canciones.add(real11);
			canciones.add(real12);
			canciones.add(real13);
			canciones.add(real1);
			canciones.add(real2);
			canciones.add(real3);			
			canciones.add(real4);
			canciones.add(real5);
			canciones.add(real6);
			canciones.add(real7);		
			canciones.add(real19);
			canciones.add(real15);		
			canciones.add(real17);
			
			
		// The Intent carries the list inside a Bundle. The key "canciones" has to match the key
		// Cancionero reads, or it will get no list.
		Intent i = new Intent(this, Cancionero.class);
		Bundle bundle = new Bundle();
		// The cast is possible because canciones is created as an ArrayList, although the field is
		// declared only as a List.
		bundle.putParcelableArrayList("canciones", (ArrayList<? extends Parcelable>) canciones);
		i.putExtras(bundle);
		startActivity(i);			
		}
		// This branch mirrors the Real branch, with its own fifteen songs tagged "barca".
		if(v.getId()==findViewById(R.id.btnBarca).getId()){
			// Clearing here matters just as much: without it, a Barca tap after a Real tap would
			// send both teams' songs.
			MainActivity.canciones.clear();
			
			// These are plain locals rather than final ones. Nothing captures them, so the
			// difference has no effect.
			Cancion barca1 = new Cancion(R.drawable.parlante, "Alé Mascherano","Alé, alé, alé Mascherano,\n Alé, alé, alé Mascherano",R.raw.alemascheranofanchantsfree,"barca");
			Cancion barca2 = new Cancion(R.drawable.parlante, "Periquito bastardo","Periquito bastardo,\n Periquito bastardo,\n Periquito bastardo,\n Periquito bastardo",R.raw.bstardfanchantsfree,"barca");
			Cancion barca3 = new Cancion(R.drawable.parlante, "Busquets!","Busquets,\n Busquets...\nBusquets,\n Busquets...",R.raw.busquetsfanchantsfree,"barca");
			Cancion barca4 = new Cancion(R.drawable.parlante, "Desde pequeñito te vengo a ver","Desde pequeñito que te vengo a ver,\n Y me persigue la policía,\n No se cuántas calles voy a correr,\n Tu eres toda mi vida,\n ¡Vamos culés!\n Hay que echarle mas huevos\n Porque esta barra\n tiene que salir primera..",R.raw.desdepequenitofanchantsfree,"barca");
			Cancion barca5 = new Cancion(R.drawable.parlante, "Barca Hooligan","Barca, Hooligan..\n Barca Hooligan!",R.raw.hooligan2fanchantsfree,"barca");
			Cancion barca6 = new Cancion(R.drawable.parlante, "Oh Leo Messi dios","Si intentas compararlo en evidencia quedaras,\n Se regatea a todos justo antes de marcar,\n Oh Leo Messi, dios del fútbol,\n marca un gol. ",R.raw.leomessidiosfanchantsfree,"barca");
			Cancion barca7 = new Cancion(R.drawable.parlante, "Lo lo lo Barcelona","Lo lo lo lo lo lo lo,\n Lo lo lo lo lo lo,\n Lo lo lo lo lo lo,\n Fútbol Club Barcelona... ",R.raw.lololo4fanchantsfree,"barca");
			Cancion barca9 = new Cancion(R.drawable.parlante, "Madrid se quema","Madrid se quema,\n Se quema Madrid..\n Madrid se quema,\n Se quema Madrid..",R.raw.madrid2fanchantsfree,"barca");
			Cancion barca10 = new Cancion(R.drawable.parlante, "Messi...","Messi...\n Messi...\n Messi...\n Messi... ",R.raw.messibarcafanchantsfree,"barca");
			Cancion barca11 = new Cancion(R.drawable.parlante, "Eso que dice la gente","Eso que dice la gente,\n Que somos borrachos, vagos, delincuentes,\n Yo no les hago caso,\n estoy acostumbrado,\n Hay que vivir nuestro tiempo dorado,\n Lo-lo-lo-lo... ",R.raw.people4fanchantsfree,"barca");
			Cancion barca12 = new Cancion(R.drawable.parlante, "Pique power","Piqué piqué piqué pique power..\n Piqué piqué piqué pique power..\n Piqué piqué piqué pique power..\n Piqué piqué piqué pique power..",R.raw.pique2fanchantsfree,"barca");
			Cancion barca13 = new Cancion(R.drawable.parlante, "Puta Real Madrid","Puta Real Madrid,\n Puta Real Madrid!\n Puta Real Madrid,\n Puta Real Madrid! ",R.raw.putarealmadridfanchantsfree,"barca");
			Cancion barca15 = new Cancion(R.drawable.parlante, "Suárez!","¡Suárez, Suárez, Suárez!\n  ¡Suárez, Suárez, Suárez! ",R.raw.suarezsuarezfanchantsfree,"barca");
			Cancion barca16 = new Cancion(R.drawable.parlante, "Hasta la muerte","Hasta la muerte,\n El Barca hasta la muerte...\nHasta la muerte,\n El Barca hasta la muerte...",R.raw.until4fanchantsfree,"barca");
            Cancion barca17 = new Cancion(R.drawable.parlante, "Madrid cabrón","Madrid, Cabrón, Saluda al Campeon...\nMadrid, Cabrón, Saluda al Campeon... ",R.raw.madridcabronsaludaalcampeonfanchantsfree,"barca");
			
            
            // As in the Real branch, the add order sets the list order, starting with barca11 and
            // barca17. No object is ever created for the skipped numbers, such as barca8 or
            // barca14.
            canciones.add(barca11);
            canciones.add(barca17);
			canciones.add(barca1);
			canciones.add(barca2);
			canciones.add(barca9);
			canciones.add(barca3);
			canciones.add(barca6);
			canciones.add(barca4);
			canciones.add(barca5);
			canciones.add(barca7);
			canciones.add(barca10);	
			canciones.add(barca12);
			canciones.add(barca15);
			canciones.add(barca13);		
			canciones.add(barca16);
			
			
			// This is a fresh Bundle with the same "canciones" key as the other branch, so
			// Cancionero receives both teams' lists the same way.
			Intent j = new Intent(this, Cancionero.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("canciones", (ArrayList<? extends Parcelable>) canciones);
			j.putExtras(bundle);
			startActivity(j);
		}
	}

	/**
	 * This inflates the items of R.menu.main into the action bar menu. Returning true is what
	 * makes the menu appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The settings item is reported as handled but does nothing. Any other item is passed to the
	 * Activity superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		
		// Returning true here consumes the selection, so no other handler receives it.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
