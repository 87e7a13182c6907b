// The view accessors of layout_im_bottom_game_list_panel, as the Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.layout_im_bottom_game_list_panel.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.im.R

val View.mRcv: RecyclerView get() = findViewById(R.id.mRcv)
