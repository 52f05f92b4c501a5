/*
 * Abstract base for page adapters: subclasses create, destroy and match page objects, bracket
 * updates and save or restore state. Observers of data changes go through one shared
 * DataSetObservable. By default a page width is 1, a title is null, and an item position is -1.
 */
package pager.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    /**
     * DataSetObservable throws IllegalStateException for a null observer or one already
     * registered, and unregistering one that was never registered throws likewise.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void releaseDataSetObserver(DataSetObserver observer) {
        // Only takes the adapter's lock; the observer is not stored
        synchronized (this) {
            return;
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public abstract int  getCount();

    public abstract void startUpdate(ViewGroup container);

    public abstract Object instantiateItem(ViewGroup container , int position);

    public abstract void destroyItem(ViewGroup container,int position,Object object);

    public abstract void finishUpdate(ViewGroup container);

    public abstract boolean isViewFromObject(View view,Object object);


    public abstract void setPrimaryItem(ViewGroup container,int position,Object object);

    public float  getPageWidth(int position){return 1.f;}

    public CharSequence getPageTitle(int position){return null;}

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    /**
     * Every object gets -1 unless a subclass overrides this.
     */
    public int  getItemPosition(Object object){
        return -1;
    };

}
