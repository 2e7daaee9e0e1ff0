/*
 * Fragment that lists the shared projects with a FirebaseUI adapter built from a query the
 * presenter supplies. Row clicks reach the presenter with an action code. handlePermissionAction
 * stores the permission and the action and asks the presenter for the project. onProjectLoaded
 * stores the project and passes the stored action to handleMenuAction, which ends in
 * openProjectDetail or openSharedUsers. These fields carry the selection across the asynchronous
 * steps, so a newer selection replaces the stored one.
 */
package com.prirovia.accountmanager.ui.main.home.sharedProject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.holder.SharedProjectHolder;
import com.prirovia.accountmanager.model.Project;
import com.prirovia.accountmanager.model.ProjectPermission;
import com.prirovia.accountmanager.ui.project.ProjectActivity;
import com.prirovia.accountmanager.ui.sharedUser.SharedUserActivity;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Projects shared with the current user (enabled ones only). Open and users first fetch the
 * project, then run the action through the presenter's codes 1 and 2; remove drops the share.
 */
public class SharedProjectFragment extends Fragment implements SharedProjectContract.SharedProjectView {

    private RecyclerView projectList;
    private TextView emptyView;
    /**
     * Created in loadProjects during onCreate, before any view exists, and kept for the fragment's
     * whole life.
     */
    private FirebaseRecyclerAdapter<ProjectPermission, SharedProjectHolder> adapter;

    private SharedProjectPresenter presenter;

    /**
     * Kept from handlePermissionAction until onProjectLoaded runs the action.
     */
    private ProjectPermission selectedPermission;
    private int selectedAction;
    /**
     * Set in onProjectLoaded; both open methods read it, so they need a project to have loaded
     * first.
     */
    private Project selectedProject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SharedProjectPresenter(this);

        // Creates the adapter before onCreateView attaches it.
        presenter.loadSharedProjects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_shared_project, container, false);

        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        projectList = view.findViewById(R.id.rv_shared_project);
        emptyView = view.findViewById(R.id.empty);

        // With nested scrolling off, the list does not run its own nested scroll and moves with
        // its parent.
        projectList.setNestedScrollingEnabled(false);
        projectList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter already exists from onCreate, so a view created again reuses the same
        // adapter and its listener.
        projectList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The adapter's query listener, added in onCreate, is removed with the fragment.
        adapter.cleanup();
        super.onDestroy();
    }

    @Override
    public void loadProjects(Query query) {

        // Maps each child of the query to a ProjectPermission and inflates single_shared_project
        // rows into SharedProjectHolder instances.
        adapter = new FirebaseRecyclerAdapter<ProjectPermission, SharedProjectHolder>(ProjectPermission.class,
                R.layout.single_shared_project, SharedProjectHolder.class, query) {

            @Override
            protected void populateViewHolder(SharedProjectHolder holder, ProjectPermission permission, int position) {
                // Starts the asynchronous name lookup for this row.
                holder.bindPermission(permission);

                // Reassigned on every bind, so a recycled holder acts on its current row.
                holder.getTvOpen().setOnClickListener(view -> presenter.applyPermission(permission, 1));

                holder.getTvUsers().setOnClickListener(view -> presenter.applyPermission(permission, 2));

                holder.getTvRemove().setOnClickListener(view -> presenter.removeSharedProject(permission));
            }

            // Runs after every load of the query, including an empty one.
            @Override
            public void onDataChanged() {
                presenter.showEmptyState();
            }
        };
    }

    @Override
    public void handlePermissionAction(ProjectPermission permission, int action) {
        selectedPermission = permission;
        selectedAction = action;

        // The permission carries only the project's id, so the project must be fetched before
        // either action can run.
        presenter.fetchProject(permission.getProjectId());
    }

    @Override
    public void showEmptyState() {
        // Counts the rows loaded so far; after a load that returns no rows the count is 0 and the
        // empty view shows.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // A null message shows nothing; any other text appears as a success toast.
        if (message != null) {
            TastyToast.makeText(getContext(), message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS).show();
        }
    }

    @Override
    public void onProjectLoaded(Project project) {
        selectedProject = project;

        // The stored action, not the clicked view, decides what opens next.
        presenter.handleMenuAction(selectedAction);
    }

    /**
     * The permission's finance write decides whether ProjectActivity offers its add buttons.
     */
    @Override
    public void openProjectDetail() {
        Intent intent = new Intent(getContext(), ProjectActivity.class);

        Bundle bundle = new Bundle();
        // Both objects go in as Serializable, which putSerializable requires; the receiving screen
        // reads them back under these keys.
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", selectedPermission);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void openSharedUsers() {
        Intent intent = new Intent(getContext(), SharedUserActivity.class);
        // Only the id is passed, not the Project object.
        intent.putExtra("PROJECT_ID", selectedProject.getId());
        startActivity(intent);
    }
}
