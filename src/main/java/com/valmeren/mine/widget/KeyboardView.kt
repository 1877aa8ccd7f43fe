/*
 * Builds a numeric keypad view. After inflating its layout, each constructor sets up a
 * three-column grid RecyclerView with an adapter, a spacing decoration and a fixed list of twelve
 * keys. A tap on a key goes through the adapter's item click listener back to this view. Digit
 * keys are forwarded to the input listener and the delete key to the backspace listener.
 * SpacesItemDecoration turns four spacing values into per-item offsets and halves the inner edges,
 * so neighbouring cells share one gap. The listeners are optional and can be set at any time; taps
 * made before they are set are dropped.
 */
package com.valmeren.mine.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeren.base.util.DensityUtil
import com.valmeren.mine.R
import com.valmeren.mine.entity.KeyboardInfo

import com.chad.library.adapter.base.entity.MultiItemEntity

class KeyboardView: LinearLayout {

    /**
     * Created in initViews and shared with the RecyclerView; populateKeys fills it and installs
     * the click handler, so it must exist before populateKeys runs.
     */
    private var adapter: KeyboardAdapter? = null

    private var inputListener: KeyboardInputListener? = null
    private var backspaceListener: BackspaceListener? = null

    /**
     * Maps a view id to the view found under this layout; only views that were found are stored,
     * so an id that is not found is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Reads spacing by the four key strings in its companion object. Left and right are optional,
     * but top and bottom are read with !! and must be present for any grid and for any linear list
     * of two or more items.
     */
    class SpacesItemDecoration(
        private val context: Context,
        mSpaceValueMap: HashMap<String, Int>
    ) : RecyclerView.ItemDecoration() {

        private val spaceValueMap = mSpaceValueMap

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            parent.adapter ?: return
            if (parent.layoutManager is GridLayoutManager) {
                val columnCount = (parent.layoutManager as GridLayoutManager).spanCount
                val allChildCount = parent.adapter!!.itemCount
                val position = parent.getChildAdapterPosition(view)
                // Rounds up, so 12 items in 3 columns give 4 rows and 10 items give 4 rows as
                // well.
                val rows =
                    if (allChildCount % columnCount > 0) allChildCount / columnCount + 1 else allChildCount / columnCount
                var row = position / columnCount
                if (position - (row + 1) * columnCount > 0) {
                    row++
                }
                // Example with 3 columns and 12 items: position 10 gives row 3 and column 1, so it
                // is a middle column in the last row.
                val column = position % columnCount

                // Outer columns keep the full outer margin and half the inner one, so two adjacent
                // cells each add half and together form one full gap.
                if (columnCount > 1) {
                    //列数大于1
                    if (column == 0) {
                        //第一列
                        if (spaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = spaceValueMap[RIGHT_KEY]!! / 2
                        }
                        if (spaceValueMap[LEFT_KEY] != null) {
                            outRect.left = spaceValueMap[LEFT_KEY]!!
                        }
                    } else if (column == columnCount - 1) {
                        //最后一列
                        if (spaceValueMap[LEFT_KEY] != null) {
                            outRect.left = spaceValueMap[LEFT_KEY]!! / 2
                        }
                        if (spaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = spaceValueMap[RIGHT_KEY]!!
                        }
                    } else {
                        if (spaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = spaceValueMap[RIGHT_KEY]!! / 2
                        }
                        if (spaceValueMap[LEFT_KEY] != null) {
                            outRect.left = spaceValueMap[LEFT_KEY]!! / 2
                        }
                    }
                } else {
                    // A single column gets half the right value and the full left value.
                    if (spaceValueMap[RIGHT_KEY] != null) {
                        outRect.right = spaceValueMap[RIGHT_KEY]!! / 2
                    }
                    if (spaceValueMap[LEFT_KEY] != null) {
                        outRect.left = spaceValueMap[LEFT_KEY]!!
                    }
                }

                // Rows follow the same halving: the first row gets the full top, the last row gets
                // the full bottom, and middle rows get half on both sides. With only one row, both
                // edges are full.
                if (rows > 1) {
                    //第一行
                    if (row == 0) {
                        outRect.top = spaceValueMap[TOP_KEY]!!

                        outRect.bottom = spaceValueMap[BOTTOM_KEY]!! / 2
                    }
                    else if (row == rows - 1) {
                        outRect.top = spaceValueMap[TOP_KEY]!! / 2
                        outRect.bottom = spaceValueMap[BOTTOM_KEY]!!
                        //最后一行
                    } else {
                        //中间行
                        outRect.top = spaceValueMap[TOP_KEY]!! / 2
                        outRect.bottom = spaceValueMap[BOTTOM_KEY]!! / 2
                    }
                } else {
                    //只有一行
                    outRect.top = spaceValueMap[TOP_KEY]!!
                    outRect.bottom = spaceValueMap[BOTTOM_KEY]!!
                }
            } else if (parent.layoutManager is LinearLayoutManager) {
                // For a linear list only top and bottom are set, and lists with fewer than two
                // items get no offsets at all.
                val position = parent.getChildLayoutPosition(view)
                val count = parent.adapter!!.itemCount
                if (count < 2) {
                    return
                }
                //第一个
                if (position == 0) {
                    outRect.bottom = spaceValueMap[BOTTOM_KEY]!! / 2
                } else if (position == count - 1) {//最后一个
                    outRect.top = spaceValueMap[TOP_KEY]!! / 2
                    // The last item adds the value dp2px gives for 40f to its full bottom spacing,
                    // which leaves extra room after the final entry.
                    outRect.bottom = spaceValueMap[BOTTOM_KEY]!! + DensityUtil.dp2px(context, 40f)
                } else {
                    //中间
                    outRect.bottom = spaceValueMap[BOTTOM_KEY]!! / 2
                    outRect.top = spaceValueMap[TOP_KEY]!! / 2
                }
            }
        }

        companion object {
            val TOP_KEY = "top_decoration"
            val BOTTOM_KEY = "bottom_decoration"
            val LEFT_KEY = "left_decoration"
            val RIGHT_KEY = "right_decoration"
        }
    }

    interface KeyboardInputListener {
        fun onInput(value: String)
    }

    interface BackspaceListener {
        fun onBackspace()
    }

    constructor(context: Context) : super(context) {
        // Inflating into this layout must happen before initViews, because initViews finds the
        // RecyclerView among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_password_input_keyboard, this)

        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_password_input_keyboard, this)

        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_password_input_keyboard, this)

        initViews()
    }

    private fun initViews() {
        // The adapter is created first so that the apply block below can attach it and
        // populateKeys can fill it.
        adapter = KeyboardAdapter()
        (findCachedView(R.id.recycler_view_keyboard) as RecyclerView?)?.apply {
            //  设置网格布局管理器，列数为3
            layoutManager = GridLayoutManager(this@KeyboardView.context, 3)
        }

        (findCachedView(R.id.recycler_view_keyboard) as RecyclerView?)?.apply {
            //  配置适配器
            adapter = this@KeyboardView.adapter
        }

        // Called by hand with the same RecyclerView; the cast here is non-nullable, so the layout
        // must contain recycler_view_keyboard or this line throws.
        adapter?.onAttachedToRecyclerView(findCachedView(R.id.recycler_view_keyboard) as RecyclerView)

        //  添加分割线
        val spaceMap = HashMap<String, Int>()
        // All four sides use the same dp2px result for 1f. Because of integer division, a value of
        // 3 px gives inner halves of 1 px each, so the gap between cells is 2 px, while outer
        // edges are 3 px.
        spaceMap[SpacesItemDecoration.TOP_KEY] = DensityUtil.dp2px(context, 1f)
        spaceMap[SpacesItemDecoration.BOTTOM_KEY] = DensityUtil.dp2px(context, 1f)
        spaceMap[SpacesItemDecoration.LEFT_KEY] = DensityUtil.dp2px(context, 1f)
        spaceMap[SpacesItemDecoration.RIGHT_KEY] = DensityUtil.dp2px(context, 1f)

        (findCachedView(R.id.recycler_view_keyboard) as RecyclerView?)?.apply {
            //  添加分隔
            addItemDecoration(SpacesItemDecoration(
                this@KeyboardView.context,
                spaceMap
            ))
        }

        //  初始化键盘数据
        populateKeys()
    }

    /**
     * Looks in the cache first and falls back to findViewById only on a miss, which saves repeated
     * tree searches during setup.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]

        if (view == null) {
            view = this.findViewById(id)

            if (view != null) {
                viewCache[id] = view
            }
        }

        return view
    }

    /**
     * 填充键盘上的按键
     */
    private fun populateKeys() {
        // Order matters because the grid fills row by row: items 0 to 2 form the top row, and the
        // fourth row holds the empty cell, 0 and delete.
        val keys = ArrayList<MultiItemEntity>()
        // 添加数字 1-9
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "1"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "2"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "3"
        })

        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "4"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "5"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "6"
        })

        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "7"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "8"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "9"
        })

        keys.add(KeyboardInfo().apply {
            // The blank cell has no value and matches no branch in the click handler, so tapping
            // it sends nothing.
            this.type = KeyboardAdapter.KeyboardItemType.EMPTY.value
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.NORMAL.value
            this.value = "0"
        })
        keys.add(KeyboardInfo().apply {
            this.type = KeyboardAdapter.KeyboardItemType.DELETE.value
        })

        // setList gives the adapter this same list object, so adapter positions line up with
        // indices into keys.
        adapter?.setList(keys)

        // position is the adapter position and is used directly as an index into keys. Only NORMAL
        // and DELETE items reach a listener, and a null listener silently drops the tap.
        adapter?.setOnItemClickListener { _, _, position ->
            when (keys[position].itemType) {
                KeyboardAdapter.KeyboardItemType.NORMAL.value -> {
                    // The cast holds because every entry in keys was built as KeyboardInfo.
                    inputListener?.onInput((keys[position] as KeyboardInfo).value)
                }

                KeyboardAdapter.KeyboardItemType.DELETE.value -> {
                    backspaceListener?.onBackspace()
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one input listener is kept.
     */
    fun setOnInputListener(inputListener: KeyboardInputListener) {
        this.inputListener = inputListener
    }

    /**
     * Replaces any earlier backspace listener the same way.
     */
    fun setOnBackspaceListener(backspaceListener: BackspaceListener) {
        this.backspaceListener = backspaceListener
    }
}
