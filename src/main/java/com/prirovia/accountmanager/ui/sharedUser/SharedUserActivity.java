/*
 * Lists the users a project is shared with, and lets a left swipe remove one of them. The activity
 * reads the project id from its launch intent and hands it to both the adapter and the presenter.
 * The presenter fetches the shared users once and pushes each into the adapter through
 * onSharedUserAdded. A swipe reaches onItemSwiped through SwipeCallback, which asks the presenter
 * to delete that user. The row leaves the list only when the presenter reports success; on failure
 * the row is redrawn in place.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.SharedUser;
import com.prirovia.accountmanager.utils.PrebaseActivity;

/**
 * Acts as the swipe listener for the list and as the view the presenter reports to, so every
 * presenter callback lands here.
 */
public class SharedUserActivity extends PrebaseActivity implements SwipeCallback.SwipeListener, SharedUserContract.SharedUserView {

    /**
     * Read from the intent extra "PROJECT_ID"; it is null if the extra is absent, and it keys
     * every database path used on this screen.
     */
    private String projectId;
    private SharedUserAdapter adapter;

    private SharedUserPresenter presenter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_user);
        // The presenter keeps this activity as its view, so its callbacks update the adapter and
        // show snackbars here.
        presenter = new SharedUserPresenter(this);

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.shared_user_list);

        projectId = getIntent().getStringExtra("PROJECT_ID");

        // The adapter must exist before setupRecyclerView attaches it and before loading starts,
        // because each loaded user is added straight to it.
        adapter = new SharedUserAdapter(getApplicationContext(), projectId);

        setupRecyclerView();
        // A single read; users shared after this point do not appear until the screen is created
        // again.
        presenter.loadSharedUsers(projectId);

    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_shared_user);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Swiping an item to the left deletes the shared user
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onSharedUserAdded(SharedUser user) {
        adapter.addUser(user);
    }

    @Override
    public void onSharedUserDeleted(int position) {

        // Runs only after the presenter's second database write succeeds, so the row stays swiped
        // out until the delete is confirmed.
        adapter.removeItem(position);
        Snackbar.make(recyclerView, "Deleted Successfully", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onSharedUserDeleteFailed(int position) {
        // Brings the swiped row back.
        adapter.notifyItemChanged(position);
        Snackbar.make(recyclerView, "Delete Failed", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The position comes from the swiped holder's adapter position and is used both to pick
        // the user and later to remove or restore the row.
        SharedUser user = adapter.getSharedUser(position);
        presenter.deleteSharedUser(user, projectId, position);
    }
}
