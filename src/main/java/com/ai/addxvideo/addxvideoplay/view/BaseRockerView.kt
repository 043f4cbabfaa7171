/*
 * A base view that, while touched, polls its subclass for a vector every mDelayTime milliseconds
 * and pushes it to a RockerListener. Subclasses supply getCurrentVectorValues and
 * processVectorValues and call beginTouch and endTouch from their touch handling. beginTouch
 * reports the start and posts positionUpdater, which reschedules itself until endTouch clears
 * mTouching and removes it.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.belvovia.common.utils.LogUtils

abstract class BaseRockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected var mCanRotateNow = true
    private var mTouching = false
    protected var mDelayTime = 200L
    protected var mPositionChangeListener: RockerListener? = null

    protected var mResultVectorX = 0.0f
    protected var mResultVectorY = 0.0f

    interface RockerListener {
        fun onRockerPositionChange(vectorX: Float, vectorY: Float)
        fun onRockerStartTouch(canTransferNow: Boolean)
        fun onRockerEndTouch()
    }

    protected abstract fun getCurrentVectorValues(): Pair<Float, Float>

    protected abstract fun processVectorValues(values: Pair<Float, Float>): Pair<Float, Float>

    /**
     * mTouching blocks a repeated start, and with no listener set the flag still turns on but
     * nothing is posted.
     */
    protected fun beginTouch() {
        if (!mTouching) {
            mTouching = true
            mPositionChangeListener?.let { listener ->
                listener.onRockerStartTouch(mCanRotateNow)
                post(positionUpdater)
            }
        }
    }

    protected fun endTouch() {
        if (mTouching) {
            mTouching = false
            mPositionChangeListener?.onRockerEndTouch()
            removeCallbacks(positionUpdater)
        }
    }

    /**
     * Each run fetches, processes, stores and logs one vector, notifies the listener and reposts
     * itself, and it stops once mTouching is false or the listener is null.
     */
    private val positionUpdater = object : Runnable {
        override fun run() {
            if (mTouching) {
                mPositionChangeListener?.let { listener ->
                    val rawValues = getCurrentVectorValues()
                    val processedValues = processVectorValues(rawValues)
                    mResultVectorX = processedValues.first
                    mResultVectorY = processedValues.second
                    
                    LogUtils.d(
                        "BaseRockerView", 
                        "Vector values: raw(${rawValues}) -> processed(${processedValues})"
                    )
                    
                    listener.onRockerPositionChange(mResultVectorX, mResultVectorY)
                    postDelayed(this, mDelayTime)
                }
            }
        }
    }

    fun setOnPositionChangeListener(listener: RockerListener?) {
        this.mPositionChangeListener = listener
    }

    /**
     * The invalidate lets the subclass redraw for the new state, and beginTouch passes this flag
     * to onRockerStartTouch.
     */
    protected fun setCanRotateNow(canRotateNow: Boolean) {
        this.mCanRotateNow = canRotateNow
        invalidate()
    }

    fun setDelayTime(timeInMs: Long) {
        this.mDelayTime = timeInMs
    }
}
