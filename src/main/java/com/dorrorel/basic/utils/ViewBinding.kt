/*
 * Kotlin property delegates look up views by id the first time the property is read, for views,
 * activities, dialogs, fragments and view holders. Non-fragment owners go through Lazy, which runs
 * the lookup once and keeps the result for the delegate's life. Fragment owners go through
 * ViewScoped, which repeats the lookup whenever the fragment's root view has changed, so a
 * recreated view never hands out stale children. Each finder's null result goes to viewNotFound,
 * so a property never returns null.
 */
package com.dorrorel.basic.utils

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * Property delegates that find a view by id on first use: `val title by bindView<TextView>(R.id.title)`.
 * A required view that is missing throws, naming the id and the property.
 */

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = required(id) { t: View, _ -> t.findViewById(id) }

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { t: Activity, _ -> t.findViewById(id) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = required(id) { t: Dialog, _ -> t.findViewById(id) }

/**
 * The dialog's content is searched first, falling back to the fragment's own view when there is no
 * dialog or it lacks the id.
 */
fun <V : View> DialogFragment.bindView(id: Int): ReadOnlyProperty<DialogFragment, V> =
        fragmentRequired(id) { t: DialogFragment -> t.dialog?.findViewById<V>(id) ?: t.view?.findViewById(id) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        fragmentRequired(id) { t: Fragment -> t.view?.findViewById(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        required(id) { t: RecyclerView.ViewHolder, _ -> t.itemView.findViewById(id) }

/*
 * The same with the owner as an argument: `val title by bindView<TextView>(this, R.id.title)`.
 */

@JvmName("bindViewOf")
fun <V : View> bindView(view: View, id: Int): ReadOnlyProperty<View, V> = view.bindView(id)

@JvmName("bindViewOf")
fun <V : View> bindView(fragment: Fragment, id: Int): ReadOnlyProperty<Fragment, V> = fragment.bindView(id)

@JvmName("bindViewOf")
fun <V : View> bindView(holder: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = holder.bindView(id)

fun <V : View> View.bindViews(vararg ids: Int): ReadOnlyProperty<View, List<V>> = requiredList(ids) { t: View, id -> t.findViewById(id) }

fun <V : View> Activity.bindViews(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> = requiredList(ids) { t: Activity, id -> t.findViewById(id) }

/**
 * Built on ViewScoped directly rather than fragmentRequired because the whole list is found again
 * at once; the first missing id throws.
 */
fun <V : View> Fragment.bindViews(vararg ids: Int): ReadOnlyProperty<Fragment, List<V>> =
        ViewScoped { t: Fragment, desc -> ids.map { id -> t.view?.findViewById<V>(id) ?: viewNotFound(id, desc) } }

fun <V : View> RecyclerView.ViewHolder.bindViews(vararg ids: Int): ReadOnlyProperty<RecyclerView.ViewHolder, List<V>> =
        requiredList(ids) { t: RecyclerView.ViewHolder, id -> t.itemView.findViewById(id) }

private fun viewNotFound(id: Int, desc: KProperty<*>): Nothing =
        throw IllegalStateException("View ID $id for '${desc.name}' not found.")

/**
 * The finder receives the id alongside the owner, so one lambda shape serves every owner type.
 */
private fun <T, V : View> required(id: Int, finder: (T, Int) -> V?): ReadOnlyProperty<T, V> =
        Lazy { t: T, desc -> finder(t, id) ?: viewNotFound(id, desc) }

private fun <T, V : View> requiredList(ids: IntArray, finder: (T, Int) -> V?): ReadOnlyProperty<T, List<V>> =
        Lazy { t: T, desc -> ids.map { id -> finder(t, id) ?: viewNotFound(id, desc) } }

/**
 * A fragment gets a new view each time its view is created again, so the view found is kept
 * only as long as the fragment's view is the same.
 */
private fun <T : Fragment, V : View> fragmentRequired(id: Int, finder: (T) -> V?): ReadOnlyProperty<T, V> =
        ViewScoped { t: T, desc -> finder(t) ?: viewNotFound(id, desc) }

private class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    /**
     * A private sentinel marks the value as not yet computed, distinct from anything the
     * initializer can return.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // After the first read the initializer is not called again, even if the owner's view
        // hierarchy is later replaced.
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}

private class ViewScoped<in T : Fragment, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var root: View? = null

    private var value: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val current = thisRef.view
        val found = value
        // The lookup runs again when nothing is cached, when the fragment has no view, or when its
        // view is a different object than last time; with no view, root stays null so the next
        // read retries.
        if (found == null || current == null || current !== root) {
            val fresh = initializer(thisRef, property)
            root = current
            value = fresh
            return fresh
        }
        return found
    }
}
