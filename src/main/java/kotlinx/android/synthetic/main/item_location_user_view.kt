package kotlinx.android.synthetic.main.item_location_user.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.addxbind.R

/* The views of layout item_location_user that its item view reads by id (the accessors the synthetic plugin used to generate). */

val View.add_location: View
    get() = findViewById(R.id.add_location)

val View.icon: ImageView
    get() = findViewById(R.id.icon)

val View.name: TextView
    get() = findViewById(R.id.name)
