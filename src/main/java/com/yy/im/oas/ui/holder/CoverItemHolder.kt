/*
 * Binds an official account message to a cover card: title, button text and a cover image
 * thumbnail sized to the screen width.
 */
package com.yy.im.oas.ui.holder

import android.view.View
import android.widget.TextView
import com.yy.appbase.extensions.dp
import com.yy.appbase.extensions.toThumbPx
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.oas.data.msg.OfficialAccountMsg
import com.yy.im.oas.ui.ItemCallback

class CoverItemHolder(itemView: View, callback: ItemCallback) : BaseHolder<OfficialAccountMsg>(itemView, callback) {
    private val coverImage: RecycleImageView =
        itemView.findViewById<RecycleImageView>(R.id.coverImg)
    private val title: TextView = itemView.findViewById<TextView>(R.id.title)
    private val button: TextView = itemView.findViewById<TextView>(R.id.button)

    override fun bind(data: OfficialAccountMsg) {
        super.bind(data)
        title.text = data.title
        button.text = data.buttonText
        // The image width leaves 30.dp of the screen unused and the height keeps a 110:330 ratio,
        // so a 990 px width asks for a 330 px tall thumbnail.
        val width = ResolutionUtils.getScreenWidth() - 30.dp
        ImageLoader.loadImage(
            coverImage,
            data.coverUrl.toThumbPx(width, (width * 110 / 330f).toInt())
        )
    }

    override fun setData(data: Any?) {
        // A null or any other type throws at this cast.
        bind(data as OfficialAccountMsg)
    }
}
