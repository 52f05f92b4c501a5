/*
 * Draws a fixed row of five dots sized in density-independent units, measures itself to fit that
 * row plus padding, and redraws whenever currentPage is set. The nested listener is the link to a
 * pager: once it is added to a ViewPager, each page selection sets currentPage, which invalidates
 * the view.
 */
package com.daldara.visitintelligence.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of a report category, with the current page's dot filled.
 */
class ViewPagerIndicator : View {

    /**
     * Moves the indicator's current dot along with the pager.
     */
    class OnPageChangeListener(private val indicator: ViewPagerIndicator) : ViewPager.SimpleOnPageChangeListener() {
        /**
         * The indicator follows a pager only after this listener has been added to that pager.
         */
        override fun onPageSelected(position: Int) {
            indicator.currentPage = position
        }
    }

    // The pages of a report category
    private val pageCount = 5

    /**
     * Sizes scale with screen density; at density 2 the radius is 6 px and the gap between dots 16
     * px.
     */
    private val dotRadius = 3 * resources.displayMetrics.density
    private val dotSpacing = 8 * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var currentPage = 0
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the row is 5 × 12 + 4 × 16 = 124 px wide and 12 px high, before padding;
        // resolveSize then fits this to the parent's spec.
        val width = (pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing).toInt() + paddingLeft + paddingRight
        val height = (2 * dotRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dots are centred in the view.
        val rowWidth = pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing
        // x starts at the first dot's centre; in a 200 px wide view it is (200 - 124) / 2 + 6 =
        // 44, then 72, 100 and so on.
        var x = (width - rowWidth) / 2 + dotRadius
        val y = height / 2f
        for (page in 0 until pageCount) {
            // The current page's dot takes one colour and every other dot another; a currentPage
            // outside 0 to 4 highlights none.
            paint.color = if (page == currentPage) Color.parseColor("#226CA2") else Color.parseColor("#33226CA2")
            canvas.drawCircle(x, y, dotRadius, paint)
            x += 2 * dotRadius + dotSpacing
        }
    }
}
