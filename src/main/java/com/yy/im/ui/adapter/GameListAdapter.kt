/*
 * Keeps two lists: games, all games of the panel, and shown, the ones passing the filter, which
 * every grid position indexes. setGames and updateFilter rebuild shown through refresh, while
 * selecting a game only redraws. A click turns its position into a row and column using the span
 * of the attached RecyclerView's grid.
 */
package com.yy.im.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.imageloader.ImageLoader
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.im.R
import com.yy.im.interfaces.GameItemClickListener

/**
 * The grid of games of a game panel: each game's icon and name, the selected game marked. A filter keeps the
 * games whose name or id holds its text. Clicks report the grid row and column counted from [indexBase].
 */
class GameListAdapter(private val games: MutableList<GameInfo>, private val indexBase: Int) :
    RecyclerView.Adapter<GameListAdapter.GameHolder>() {
    private val shown = ArrayList<GameInfo>(games)
    private var filter: String? = null
    private var selectedGid: String? = null
    private var listener: GameItemClickListener? = null
    private var recyclerView: RecyclerView? = null

    fun setItemClickListener(listener: GameItemClickListener) {
        this.listener = listener
    }

    fun setGames(list: List<GameInfo>) {
        // Copied before games is cleared, so passing games itself does not leave the list empty.
        val copy = ArrayList(list)
        games.clear()
        games.addAll(copy)
        refresh()
    }

    fun updateFilter(filter: String?, removeFilter: Boolean) {
        // removeFilter wins over any text: true clears the filter whatever filter holds.
        this.filter = if (removeFilter) null else filter
        refresh()
    }

    fun selectGame(gameInfo: GameInfo?) = selectBasicGame(gameInfo)

    fun selectBasicGame(basicGameInfo: BasicGameInfo?) {
        selectedGid = basicGameInfo?.gid
        notifyDataSetChanged()
    }

    /** Scrolls the grid to the game. */
    fun focusGame(gameInfo: GameInfo?) {
        // Searches shown, so a game the filter hides is not scrolled to.
        val index = shown.indexOfFirst { it.gid == gameInfo?.gid }
        if (index >= 0) {
            recyclerView?.scrollToPosition(index)
        }
    }

    private fun refresh() {
        val text = filter
        shown.clear()
        // Null or empty text keeps every game; otherwise the match ignores case, and a game
        // without a name can match only by gid. For example, the text "lu" keeps gid "ludo1" and
        // the name "Blue".
        shown.addAll(if (text.isNullOrEmpty()) games else games.filter {
            it.gid.contains(text, true) || it.gname?.contains(text, true) == true
        })
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_im_party_game, parent, false)
        view.setBackgroundResource(R.drawable.bg_im_game_item)
        return GameHolder(view)
    }

    override fun onBindViewHolder(holder: GameHolder, position: Int) {
        val game = shown[position]
        ImageLoader.loadImage(holder.icon, game.imIconUrl, R.drawable.icon_default_photo)
        holder.name.text = game.gname
        holder.itemView.isSelected = game.gid == selectedGid
    }

    inner class GameHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_game_cover)
        val name: TextView = itemView.findViewById(R.id.tv_game_name)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION while the row is being removed or rebound; such clicks are dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Without a GridLayoutManager the grid counts as one column.
                val columns = (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                // With 4 columns and indexBase 1, position 6 reports row 6/4+1 = 2 and column
                // 6%4+1 = 3.
                listener?.onGameItemClick(shown[position], position, position / columns + indexBase, position % columns + indexBase)
            }
        }
    }
}
