/*
 * Reproduces view recycling in the consultation picture adapter. One row holder is bound first to
 * a 2000106 order and then to a 2000113 order. The test then asserts that the second bind hides
 * the nested recyclerView and shows btn_quicksercie, instead of keeping whatever the first bind
 * left.
 */
package com.valdeza.counselor.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A consult row of type 2000113 shows the controls of its type, also in a row that a 2000106 order had. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PictureConsultAdapterTest {

    @Test
    public void aRecycledRowShowsTheControlsOfItsNewType() {
        PictureConsultAdapter adapter = new PictureConsultAdapter(false, RuntimeEnvironment.getApplication(), "1", null);
        Gson gson = new Gson();
        // Only orderType differs between the two entries, so any change in visibility comes from
        // the type alone.
        adapter.setPictureList(Arrays.asList(gson.fromJson("{\"orderType\":2000106,\"orderStatus\":1}", OrderConsultDetail.class),
                gson.fromJson("{\"orderType\":2000113,\"orderStatus\":1}", OrderConsultDetail.class)));
        // A single holder is created and reused for both positions, which is what exposes state
        // left over from the earlier bind.
        BaseItemAdapter.AdapterViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_quicksercie).getVisibility());
    }
}
