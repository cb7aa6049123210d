/*
 * Checks three view classes and the speech model files under Robolectric with native graphics, so
 * drawn pixels are real. The battery view is drawn into a small bitmap and its white columns are
 * counted before and after a battery broadcast. The buy view is clicked, a RecyclerView using the
 * custom layout manager is measured under two height specs, and the models are prepared over a
 * file that already exists in external storage.
 */
package com.syritra.cartoon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.cartoon.layout.BatteryView;
import com.syritra.cartoon.layout.CartoonBuy;
import com.syritra.cartoon.util.SyLinearLayoutManager;
import com.syritra.xreader.speech.ModelFiles;
import com.telrenex.xlib.util.BaseApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonViewsTest {

    /** The white pixels across the middle of the battery's body, its outline on both sides. */
    private static int fill(BatteryView view) {
        // A 30 by 10 bitmap is enough for the view: row 4 crosses the body, and columns 3 to 14
        // give 12 columns that can show fill.
        Bitmap bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // These checks make sure the view really drew, so a low count below means an empty body
        // rather than a blank bitmap.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 4));
        assertEquals(Color.WHITE, bitmap.getPixel(22, 4));
        int white = 0;
        for (int x = 3; x < 15; x++) {
            white += bitmap.getPixel(x, 4) == Color.WHITE ? 1 : 0;
        }
        return white;
    }

    @Test
    public void batteryFillFollowsTheSystemsLevel() {
        BatteryView view = new BatteryView(BaseApp.context);
        // Before any broadcast, 6 of the 12 columns are white, which is half the body.
        assertEquals(6, fill(view));
        // Level 50 on scale 50 is a full charge, so once the receiver runs all 12 columns should
        // be white.
        BaseApp.context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The broadcast reaches the view's receiver only when the main looper is run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, fill(view));
    }

    @Test
    public void buyButtonTapsReachItsListener() {
        CartoonBuy buy = new CartoonBuy(BaseApp.context);
        TextView tvBuy = buy.findViewById(R.id.tv_buy);
        assertEquals("购买本章", tvBuy.getText().toString());
        // Each click returns true only when a click listener is set on that view.
        assertTrue(buy.performClick() && tvBuy.performClick());
        // The label's listener is the buy view itself, so a tap on the label is handled by the
        // same code as a tap on the whole view.
        assertSame(buy, shadowOf(tvBuy).getOnClickListener());
    }

    @Test
    public void layoutManagerTakesTheItemsHeightUnlessTheHeightIsExact() {
        final int[] heights = {20, 30, 40};
        RecyclerView list = new RecyclerView(BaseApp.context);
        list.setLayoutManager(new SyLinearLayoutManager(BaseApp.context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                // Each position has its own view type, and the type indexes heights, so the items
                // are 20, 30 and 40 pixels tall.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[type]));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return heights.length;
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        list.measure(width, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // Under AT_MOST 500 the list wraps its items: 20 + 30 + 40 = 90.
        assertEquals(90, list.getMeasuredHeight());
        // The width with state is exactly 100, so the too-small state bit is not set.
        assertEquals(100, list.getMeasuredWidthAndState());
        // With an EXACTLY spec of 70, the spec wins over the 90 pixels of items.
        list.measure(width, View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY));
        assertEquals(70, list.getMeasuredHeight());
    }

    @Test
    public void copiesTheSpeechModelsOnceIntoExternalStorage() throws Exception {
        // A text model already in place with its own content must be left as it is.
        File kept = new File(Environment.getExternalStorageDirectory(), "baiduTTS/bd_etts_text.dat");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "mine".getBytes());
        ModelFiles models = new ModelFiles();
        models.prepareModels();
        assertEquals(kept.getPath(), models.getTextModelPath());
        assertEquals("mine", new String(Files.readAllBytes(kept.toPath())));
        // The three other models did not exist before, so prepareModels writes them; each is
        // checked by its opening text.
        for (String path : new String[]{models.getF7ModelPath(), models.getM15ModelPath(), models.getYyjwModelPath()}) {
            assertTrue(new String(Files.readAllBytes(new File(path).toPath())).startsWith("Placeholder"));
        }
    }
}
