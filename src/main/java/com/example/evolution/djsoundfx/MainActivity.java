/*
 * Plays twelve sound pads split over three SoundPools of four pads each, and lets the user replace
 * any pad's sound with an audio file. onclick plays the stored sample id of the given button on
 * the pool that loaded it. A long press records the button id and opens a file picker.
 * onActivityResult then checks the chosen file, loads it into that pad's pool and records its path
 * and label in sett. onPause serializes sett to the private file tempstore, and onCreate reads it
 * back to rebuild the pads, falling back to the bundled raw sounds. A navigation drawer offers
 * restore defaults, help, rating, contact and about.
 */
package com.example.evolution.djsoundfx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements OnLongClickListener {

	/**
	 * Sample ids returned by SoundPool.load; ids are only valid in the pool that issued them, so
	 * s1-s4 belong to sp1, s5-s8 to sp2 and s9-s12 to sp3, and onclick must play each on that
	 * pool.
	 */
	public int s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12;
	/**
	 * Each pool is built with maxstr streams, so pads sharing a pool cannot sound at the same
	 * time, while pads in different pools can overlap.
	 */
	SoundPool sp1,sp2,sp3;
	/**
	 * Shared by all three pools; it dismisses pd whenever any load finishes, whatever the status,
	 * and does nothing while pd is null, as during the startup loads.
	 */
	SoundPool.OnLoadCompleteListener complistener;

	Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12;

	static final int RQS_OPEN_AUDIO_MP3 = 1;
	Uri uri;
	/**
	 * Id of the last long-pressed button; onActivityResult reads it to choose which pad receives
	 * the picked file.
	 */
	int view_id=0;
	/**
	 * Current pad settings; onCreate replaces it with the stored copy when one can be read, the
	 * pickers and restore-defaults update it, and onPause writes it out.
	 */
	Djfxset sett;
	final int maxstr = 1;
	final int ns = 10;
	/**
	 * True only when tempstore was read and cast without any exception.
	 */
	boolean loaded;
	/**
	 * Set only from showLoadingDialog's return value, because complistener dismisses whatever this
	 * field holds.
	 */
	ProgressDialog pd;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private LinearLayout drawerPane;
	private ArrayAdapter<String> mAdapter;

	/**
	 * The argument is not reused: each call builds and shows a new non-cancellable dialog. The
	 * user cannot close it, so it stays up until complistener dismisses it, which is why the
	 * caller stores the result in pd.
	 */
	public ProgressDialog showLoadingDialog(ProgressDialog pd){
		pd = new ProgressDialog(MainActivity.this);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setTitle(R.string.loading); 
		pd.show();
		return pd;
	}

	/**
	 * The listener is created here, before onCreate runs, so it already exists when onCreate
	 * attaches it to the pools.
	 */
	public MainActivity(){
		complistener = new SoundPool.OnLoadCompleteListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				if (pd != null)
					pd.dismiss();
			}
		};
	}

	/**
	 * Returns the sample id for one pad. Uses the saved file only when its path is non-null and
	 * the file still exists, and then shows the saved name on the button. Otherwise it loads the
	 * raw resource id and leaves the button's text as it was. For example, if a saved file was
	 * deleted, the pad plays its default sound, but sett still keeps the old path and name.
	 */
	public int loadpad(SoundPool sp, String name, String path, Button btn, int id){
		int s;
		if (path != null && new File(path).exists()){ // previous path is available, use it
			s = sp.load(path, 1);
			btn.setText(name);
		} else 
			s = sp.load(this, id, 1); // load default sound

		return s;
	}

	/**
	 * Returning true consumes the long press. The picked file comes back later through
	 * onActivityResult with RQS_OPEN_AUDIO_MP3, and only view_id links it to this button.
	 */
	@Override
	public boolean onLongClick(View v) {
		view_id = v.getId();
		Intent intent = new Intent();
		intent.setType("audio/mp3"); 
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,"Open Audio (mp3) file"), RQS_OPEN_AUDIO_MP3);
		return true;
	}

	/**
	 * Used on API 21 and later; media usage attributes with a single stream per pool.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected SoundPool createSoundPoolWithBuilder() {
		AudioAttributes attributes = new AudioAttributes.Builder()
		.setUsage(AudioAttributes.USAGE_MEDIA)
		.build();
		return new SoundPool.Builder()
				.setAudioAttributes(attributes) // audio attributes
				.setMaxStreams(maxstr) // only one stream allowed at a time
				.build(); 
	}
	/**
	 * Used before API 21; 0 is the srcQuality argument.
	 */
	@SuppressWarnings("deprecation")
	protected SoundPool createSoundPoolWithConstructor() {
		return new SoundPool(
				maxstr, // maxStreams
				AudioManager.STREAM_MUSIC, // streamType
				0 // srcQuality
				);
	}

	/**
	 * The order of these items must match the positions handled by the drawer switch in onCreate:
	 * 0 restore, 1 help, 2 rate, 3 contact, 4 about.
	 */
	private void addDrawerItems() {
		String[] items = { getResources().getString(R.string.restore_defaults),
				getResources().getString(R.string.help),
				getResources().getString(R.string.rate_us), 
				getResources().getString(R.string.contact), 
				getResources().getString(R.string.about) };
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		mDrawerList.setAdapter(mAdapter);
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Every pad button sends long presses to onLongClick, which starts the file picker for
		// that pad.
		btn1 = findViewById(R.id.btn1);
		btn1.setOnLongClickListener(this);
		btn2 = findViewById(R.id.btn2);
		btn2.setOnLongClickListener(this);
		btn3 = findViewById(R.id.btn3);
		btn3.setOnLongClickListener(this);
		btn4 = findViewById(R.id.btn4);
		btn4.setOnLongClickListener(this);
		btn5 = findViewById(R.id.btn5);
		btn5.setOnLongClickListener(this);
		btn6 = findViewById(R.id.btn6);
		btn6.setOnLongClickListener(this);
		btn7 = findViewById(R.id.btn7);
		btn7.setOnLongClickListener(this);
		btn8 = findViewById(R.id.btn8);
		btn8.setOnLongClickListener(this);
		btn9 = findViewById(R.id.btn9);
		btn9.setOnLongClickListener(this);
		btn10 = findViewById(R.id.btn10);
		btn10.setOnLongClickListener(this);
		btn11 = findViewById(R.id.btn11);
		btn11.setOnLongClickListener(this);
		btn12 = findViewById(R.id.btn12);
		btn12.setOnLongClickListener(this);

		// The font is loaded from the app's assets and applied to all twelve buttons.
		Typeface fontimpact = Typeface.createFromAsset(getAssets(), "impact.ttf"); 
		btn1.setTypeface(fontimpact);
		btn2.setTypeface(fontimpact);
		btn3.setTypeface(fontimpact);
		btn4.setTypeface(fontimpact);
		btn5.setTypeface(fontimpact);
		btn6.setTypeface(fontimpact);
		btn7.setTypeface(fontimpact);
		btn8.setTypeface(fontimpact);
		btn9.setTypeface(fontimpact);
		btn10.setTypeface(fontimpact);
		btn11.setTypeface(fontimpact);
		btn12.setTypeface(fontimpact);

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.navList);
		drawerPane = findViewById(R.id.drawerPane);

		addDrawerItems();

		// Each position opens a dialog or another app; after any of them, the drawer is closed.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){ // click on drawer case
				switch(position){
				case 0: // Restore default
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

					builder.setMessage(R.string.are_you_sure).setTitle(R.string.confirm);

					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Pauses every active stream in all three pools before the default
							// samples are loaded into them again.
							sp1.autoPause();
							sp2.autoPause();
							sp3.autoPause();

							// reload defaults

							s1 = sp1.load(MainActivity.this, R.raw.sound1, 1);
							s2 = sp1.load(MainActivity.this, R.raw.sound2, 1);
							s3 = sp1.load(MainActivity.this, R.raw.sound3, 1);
							s4 = sp1.load(MainActivity.this, R.raw.sound4, 1);

							s5 = sp2.load(MainActivity.this, R.raw.sound5, 1);
							s6 = sp2.load(MainActivity.this, R.raw.sound6, 1);
							s7 = sp2.load(MainActivity.this, R.raw.sound7, 1);
							s8 = sp2.load(MainActivity.this, R.raw.sound8, 1);

							s9 = sp3.load(MainActivity.this, R.raw.sound9, 1);
							s10 = sp3.load(MainActivity.this, R.raw.sound10, 1);
							s11 = sp3.load(MainActivity.this, R.raw.sound11, 1);
							s12 = sp3.load(MainActivity.this, R.raw.sound12, 1);

							btn1.setText(R.string.b1);
							btn2.setText(R.string.b2);
							btn3.setText(R.string.b3);
							btn4.setText(R.string.b4);
							btn5.setText(R.string.b5);
							btn6.setText(R.string.b6);
							btn7.setText(R.string.b7);
							btn8.setText(R.string.b8);
							btn9.setText(R.string.b9);
							btn10.setText(R.string.b10);
							btn11.setText(R.string.b11);
							btn12.setText(R.string.b12);
							// The paths are cleared but the names are kept. def=true makes the
							// next onCreate take the default branch, but only once onPause has
							// written sett.
							sett.def = true;
							sett.path1=sett.path2=sett.path3=sett.path4= null;
							sett.path5=sett.path6=sett.path7=sett.path8 = null;
							sett.path9=sett.path10=sett.path11=sett.path12 = null;
							Toast.makeText(MainActivity.this, R.string.def_loaded, Toast.LENGTH_SHORT).show();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
					break;
				case 1: // Help
					AlertDialog.Builder bld = new AlertDialog.Builder(MainActivity.this); 
					LayoutInflater inflater = getLayoutInflater();
					// Inflate and set the layout for the dialog
					// Pass null as the parent view because its going in the dialog layout
					bld.setView(inflater.inflate(R.layout.about, null))

					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog dialog1 = bld.create();
					dialog1.show();
					break;
				case 3: // Contact us
			        // Builds a mailto URI whose subject joins the app name with the device maker,
			        // model and Android release, and whose recipient comes from a string resource.
			        Intent mailIntent = new Intent(Intent.ACTION_VIEW);
			        Uri data = Uri.parse("mailto:?subject=" + getResources().getString(R.string.app_name) + ": " 
			            + Build.MANUFACTURER + ", " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
			            + "&body=&to=" + getResources().getString(R.string.email));
			        mailIntent.setData(data);
			        startActivity(mailIntent);
					break;
				case 4: // About
					AlertDialog.Builder bld1 = new AlertDialog.Builder(MainActivity.this); 
					// Uses the installed versionName and falls back to a string resource if the
					// package lookup fails.
					PackageManager manager = getApplicationContext().getPackageManager();
					String ver;
					try {
						ver = manager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						ver = getResources().getString(R.string.ver);
					}
					bld1.setMessage(getResources().getString(R.string.app_name) +
									" v" + ver + " " +
									getResources().getString(R.string.info))
					.setTitle(R.string.about);

					bld1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					
					AlertDialog dialog2 = bld1.create();
					dialog2.show();
					break;
				case 2: // rate this app

		            // Tries the store app's market URI first; if no activity can handle it, the
		            // ActivityNotFoundException leads to the web store page instead.
		            try {
		                startActivity(new Intent(Intent.ACTION_VIEW,
		                                         Uri.parse("market://details?id=" + getPackageName())));
		            } catch (ActivityNotFoundException anfe) {
		                startActivity(new Intent(Intent.ACTION_VIEW,
		                                         Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		            }
					break;
				}
				mDrawerLayout.closeDrawer(drawerPane);
			}
		});

		// Chooses the SoundPool factory by API level, because SoundPool.Builder and
		// AudioAttributes exist only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			sp1 = createSoundPoolWithBuilder();
			sp2 = createSoundPoolWithBuilder();
			sp3 = createSoundPoolWithBuilder();
		}else{
			sp1 = createSoundPoolWithConstructor();
			sp2 = createSoundPoolWithConstructor();
			sp3 = createSoundPoolWithConstructor();
		}

		// The listener is attached before any load call, so the completion callbacks for the first
		// loads are not missed.
		sp1.setOnLoadCompleteListener(complistener);
		sp2.setOnLoadCompleteListener(complistener);
		sp3.setOnLoadCompleteListener(complistener);

		// A fresh Djfxset stays in place if reading fails, so sett is never null: def is false and
		// every path and name is null. Any exception, such as a missing file or a different stored
		// class, sets loaded=false.
		sett = new Djfxset();
		try (ObjectInputStream iin = new ObjectInputStream(openFileInput("tempstore"))){ // try to load settings, if exists
			sett = (Djfxset)iin.readObject();
			loaded = true;
		} catch (Exception e){
			loaded = false;
		}

		// Saved pads are restored one by one, and each pad whose file is gone falls back to its
		// raw sound. If no settings could be read, or defaults were restored, all twelve raw
		// sounds load and the buttons keep their layout text.
		if (loaded && sett.def==false){
			s1 = loadpad(sp1, sett.name1, sett.path1, btn1, R.raw.sound1);
			s2 = loadpad(sp1, sett.name2, sett.path2, btn2, R.raw.sound2);
			s3 = loadpad(sp1, sett.name3, sett.path3, btn3, R.raw.sound3);
			s4 = loadpad(sp1, sett.name4, sett.path4, btn4, R.raw.sound4);
			s5 = loadpad(sp2, sett.name5, sett.path5, btn5, R.raw.sound5);
			s6 = loadpad(sp2, sett.name6, sett.path6, btn6, R.raw.sound6);
			s7 = loadpad(sp2, sett.name7, sett.path7, btn7, R.raw.sound7);
			s8 = loadpad(sp2, sett.name8, sett.path8, btn8, R.raw.sound8);
			s9 = loadpad(sp3, sett.name9, sett.path9, btn9, R.raw.sound9);
			s10 = loadpad(sp3, sett.name10, sett.path10, btn10, R.raw.sound10);
			s11 = loadpad(sp3, sett.name11, sett.path11, btn11, R.raw.sound11);
			s12 = loadpad(sp3, sett.name12, sett.path12, btn12, R.raw.sound12);
		} else {

			// load default sounds
			s1 = sp1.load(this, R.raw.sound1, 1);
			s2 = sp1.load(this, R.raw.sound2, 1);
			s3 = sp1.load(this, R.raw.sound3, 1);
			s4 = sp1.load(this, R.raw.sound4, 1);

			s5 = sp2.load(this, R.raw.sound5, 1);
			s6 = sp2.load(this, R.raw.sound6, 1);
			s7 = sp2.load(this, R.raw.sound7, 1);
			s8 = sp2.load(this, R.raw.sound8, 1);

			s9 = sp3.load(this, R.raw.sound9, 1);
			s10 = sp3.load(this, R.raw.sound10, 1);
			s11 = sp3.load(this, R.raw.sound11, 1);
			s12 = sp3.load(this, R.raw.sound12, 1);

		}

	}

	/**
	 * Uses the menu key to open or close the drawer and returns true so the key is consumed; every
	 * other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!mDrawerLayout.isDrawerOpen(drawerPane)){
				mDrawerLayout.openDrawer(drawerPane);
			} else 
				mDrawerLayout.closeDrawer(drawerPane);
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, e);

		return handled;
	}

	/**
	 * Arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1. Each pad's
	 * id is played on the pool that issued it; for example, s5 came from sp2, so it is played on
	 * sp2.
	 */
	@SuppressWarnings("deprecation")
	public void onclick(View v){
		switch(v.getId()){
		case R.id.btn1:
			sp1.play(s1, 1, 1, 0, 0, 1);
			break;
		case R.id.btn2:
			sp1.play(s2, 1, 1, 0, 0, 1);
			break;
		case R.id.btn3:
			sp1.play(s3, 1, 1, 0, 0, 1);
			break;
		case R.id.btn4:
			sp1.play(s4, 1, 1, 0, 0, 1);
			break;
		case R.id.btn5:
			sp2.play(s5, 1, 1, 0, 0, 1);
			break;
		case R.id.btn6:
			sp2.play(s6, 1, 1, 0, 0, 1);
			break;
		case R.id.btn7:
			sp2.play(s7, 1, 1, 0, 0, 1);
			break;
		case R.id.btn8:
			sp2.play(s8, 1, 1, 0, 0, 1);
			break;
		case R.id.btn9:
			sp3.play(s9, 1, 1, 0, 0, 1);
			break;
		case R.id.btn10:
			sp3.play(s10, 1, 1, 0, 0, 1);
			break;
		case R.id.btn11:
			sp3.play(s11, 1, 1, 0, 0, 1);
			break;
		case R.id.btn12:
			sp3.play(s12, 1, 1, 0, 0, 1);
			break;
		}
	}

	/**
	 * Returns the DATA column of the first row, or null when the provider gives no cursor, no such
	 * column or no row. The cursor is closed on every exit, including exceptions.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try { 
			// MediaStore.Images.Media.DATA is the common MediaColumns DATA column, so the query
			// applies to audio items too.
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
			if (cursor == null)
				return null;
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst())
				return null;
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks, and any other request code, leave every pad unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RQS_OPEN_AUDIO_MP3) {
				uri = data.getData();
				String path = getRealPathFromURI(this, uri);
				// A pick with no file path changes nothing, as a cancelled one.
				if (path == null)
					return;
				// The label comes from the file name alone; any directories in the path are
				// dropped.
				String name = new File(path).getName();

				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				String duration;
				try {
					mmr.setDataSource(path);
					duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				} catch (RuntimeException e) {
					// A file that can't be opened as media changes nothing either.
					return;
				} finally {
					try {
						mmr.release();
					} catch (IOException e) {
					}
				}
				
				// Duration is in milliseconds, so 20000 is 20 seconds. A longer file is rejected,
				// and OK reopens the picker; view_id is unchanged, so the retry targets the same
				// pad. A file whose duration can't be read is taken.
				if (duration != null && Integer.parseInt(duration)>20000){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getResources().getString(R.string.audio_file) + " '"+name+"' " + getResources().getString(R.string.too_long))
					.setTitle(R.string.long_title);

					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent();
							intent.setType("audio/mp3"); 
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(Intent.createChooser(intent,"Open Audio (mp3) file"), RQS_OPEN_AUDIO_MP3);
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
					
				}
				else {
					// Strips the extension at the last dot: "kick.mp3" becomes "kick" and
					// "a.b.mp3" becomes "a.b". pos>0 keeps a name that starts with its only dot,
					// such as ".wav", unchanged.
					int pos = name.lastIndexOf(".");
					if (pos>0)
						name = name.substring(0, pos);

					// Each case loads the file into the pad's own pool, replaces the sample id,
					// labels the button and records the path and name in the matching sett fields.
					switch (view_id){
					case R.id.btn1:
						s1 = sp1.load(path, 1);
						btn1.setText(name);
						sett.path1 = path;
						sett.name1 = name;
						break;
					case R.id.btn2:
						s2 = sp1.load(path, 1);
						btn2.setText(name);
						sett.path2 = path;
						sett.name2 = name;
						break;
					case R.id.btn3:
						s3 = sp1.load(path, 1);
						btn3.setText(name);
						sett.path3 = path;
						sett.name3 = name;
						break;
					case R.id.btn4:
						s4 = sp1.load(path, 1);
						btn4.setText(name);
						sett.path4 = path;
						sett.name4 = name;
						break;
					case R.id.btn5:
						s5 = sp2.load(path, 1);
						btn5.setText(name);
						sett.path5 = path;
						sett.name5 = name;
						break;
					case R.id.btn6:
						s6 = sp2.load(path, 1);
						btn6.setText(name);
						sett.path6 = path;
						sett.name6 = name;
						break;
					case R.id.btn7:
						s7 = sp2.load(path, 1);
						btn7.setText(name);
						sett.path7 = path;
						sett.name7 = name;
						break;
					case R.id.btn8:
						s8 = sp2.load(path, 1);
						btn8.setText(name);
						sett.path8 = path;
						sett.name8 = name;
						break;
					case R.id.btn9:
						s9 = sp3.load(path, 1);
						btn9.setText(name);
						sett.path9 = path;
						sett.name9 = name;
						break;
					case R.id.btn10:
						s10 = sp3.load(path, 1);
						btn10.setText(name);
						sett.path10 = path;
						sett.name10 = name;
						break;
					case R.id.btn11:
						s11 = sp3.load(path, 1);
						btn11.setText(name);
						sett.path11 = path;
						sett.name11 = name;
						break;
					case R.id.btn12:
						s12 = sp3.load(path, 1);
						btn12.setText(name);
						sett.path12 = path;
						sett.name12 = name;
						break;
					}

					// Shown after the load call; complistener closes it when a load completes.
					pd = showLoadingDialog(pd); // progress dialog
					// def=false makes the next onCreate restore pads from sett through loadpad.
					sett.def = false;
				}
			}
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		sp1.autoPause();
		sp2.autoPause();
		sp3.autoPause();

		try (ObjectOutputStream oout = new ObjectOutputStream(openFileOutput("tempstore", MODE_PRIVATE))) { // saving settings before exit
			oout.writeObject(sett);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The pools hold decoded sounds; each creation makes new ones.
		sp1.release();
		sp2.release();
		sp3.release();
	}
}
