/*
 * Lists the subcategories of one Category passed in the fragment arguments. A background task
 * fills items from the repository while a progress bar stands in for the list, then attaches an
 * adapter. Tapping a row opens that subcategory through the activity. The loaded list is kept
 * across stop and start, and a load cut short by onStop is thrown away so that the next start
 * loads again.
 */
package app.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import res.LayoutIds;
import res.ViewIds;
import app.ui.TipAdapter;
import app.ui.TipAdapter.TipClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements TipClickListener {

    private Category category;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * Null means not loaded, and onStart starts a load only in that state.
     */
    private List items;
    private TipAdapter adapter;
    private ItemsLoadTask loadTask;

    @Override
    public void onTipClicked(View view, int position) {

        // The tapped position indexes items directly, the same list the adapter was built from.
        Category subcategory = (Category) items.get(position);

        // items of type 9002 open nothing
        if (subcategory == null || subcategory.getType() == 9002) return;

        View sharedView = view.findViewById(ViewIds.image);

        activity.showSubCategoryScreen(subcategory, sharedView);

    }

    @Override
    protected String getTitle() {
        return category.getTitle();
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle == null) return;

        category = bundle.getParcelable("category");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(LayoutIds.list, container, false);

        progressBar = layout.findViewById(res.ViewIds.list_progress);

        recyclerView = layout.findViewById(res.ViewIds.list_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);

        return layout;
    }

    @Override
    public void onStart() {

        // On the first start, or a start after a cancelled load, a fresh list is made and loaded.
        // Otherwise the existing items are shown again by rebuilding the adapter through the
        // existing task, with no new query.
        if (items == null) {
            items = new ArrayList();
            loadTask = new ItemsLoadTask();
            loadTask.execute(new Void[0]);
        }else if (loadTask!=null){
            loadTask.showItems(null);
        }

        showActionBar();
        // super.onStart runs after the load is set up and sets the action bar title from category.
        super.onStart();
    }

    @Override
    public void onStop() {

        // A finished task keeps its items. An unfinished one is cancelled and items is reset to
        // null, so a half-loaded list is never reused.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            items = null;
        }
        super.onStop();
    }

    private class ItemsLoadTask extends AsyncTask {

        protected Void loadItems(Void... empty) {
            // Runs on the worker thread and replaces the empty list made in onStart with the
            // repository's result.
            items =  dataManager.getSubCategories(category);
            return null;
        }

        protected void showItems(Void response) {
            super.onPostExecute(response);
            adapter = new TipAdapter(getActivity(), items, CategoryFragment.this);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadItems((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showItems((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
