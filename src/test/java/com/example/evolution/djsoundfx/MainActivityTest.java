package com.example.evolution.djsoundfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final int[] PADS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
			R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12 };
	static final int[] LABELS = { R.string.b1, R.string.b2, R.string.b3, R.string.b4, R.string.b5,
			R.string.b6, R.string.b7, R.string.b8, R.string.b9, R.string.b10, R.string.b11, R.string.b12 };
	static final int[] SOUNDS = { R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4,
			R.raw.sound5, R.raw.sound6, R.raw.sound7, R.raw.sound8, R.raw.sound9, R.raw.sound10,
			R.raw.sound11, R.raw.sound12 };

	static SoundPool pool(MainActivity a, int pad) {
		return pad < 4 ? a.sp1 : pad < 8 ? a.sp2 : a.sp3;
	}

	@Test
	public void startShowsTwelveLabelledPadsAndLoadsTheBundledSounds() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 12; i++) {
			Button pad = a.findViewById(PADS[i]);
			assertEquals(a.getString(LABELS[i]), pad.getText().toString());
			assertNotNull(pad.getTypeface());
			// throws unless the pad's sound was loaded into its own pool
			shadowOf(pool(a, i)).notifyResourceLoaded(SOUNDS[i], true);
		}
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		assertFalse(drawer.isDrawerOpen(a.findViewById(R.id.drawerPane)));
	}
}
