/*
 * Shows the user's cards in a searchable list and sends add, view, edit and delete actions to
 * other screens. Loading is asynchronous: dataSource.getAllCards() starts it, and the list is
 * rebuilt only when a CardsLoadedEvent reaches onEvent, which switches between the list and the
 * empty placeholder. The chosen card reaches the detail and edit activities as a sticky
 * CardSelectedEvent on the default EventBus, and any RESULT_OK return from them triggers a reload.
 * The inner CardAdapter keeps mList as the rows currently shown, which the search filter replaces,
 * and ViewHolder caches each row's views.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnykov.fab.FloatingActionButton;
import com.talvovio.uprom.R;
import com.talvovio.uprom.Utils;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.event.CardsLoadedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.model.DataSource;
import com.talvovio.uprom.ui.CardDetailsActivity;
import com.talvovio.uprom.ui.CardEditActivity;
import com.talvovio.uprom.ui.StringFilter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class CardListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * The request codes must stay distinct. onActivityResult reloads for each of them.
     */
    public static final int REQUEST_ADD_CARD = 431;

    /**
     * Used when a row tap opens the detail screen, from which the card may be edited or deleted.
     */
    private static final int REQUEST_EDIT_OR_DELETE_CARD = 432;
    /**
     * Used by the context menu's edit action, which opens the edit screen directly.
     */
    private static final int REQUEST_CARD_EDIT = 5002;

    /**
     * Set by the Dagger adapter's injectMembers; every load, delete and cloud fetch in this
     * fragment goes through it.
     */
    @Inject
    DataSource dataSource;

    @InjectView(R.id.frag_card_list_view)
    ListView listView;
    @InjectView(R.id.frag_card_list_button_add_card)
    FloatingActionButton fab;
    @InjectView(R.id.frag_card_list_swipetorefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.frag_card_list_empty_placeholder)
    View emptyListPlaceholder;

    /**
     * Null until the first non-empty CardsLoadedEvent, so onActivityCreated may set a null adapter
     * on the list, and the search listener checks for null before filtering.
     */
    CardAdapter adapter;

    /**
     * Kept so the close button's listener can collapse the search action view.
     */
    private MenuItem mSearchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu, which adds the search item, is not called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    int getLayoutResource() {
        return R.layout.frag_card_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fab.attachToListView(listView);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Long-pressing a row then opens the edit and delete menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        // Results arrive later through onEvent rather than as a return value, so the adapter set
        // on the next line is the one from an earlier load, or null.
        dataSource.getAllCards();
        listView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue)
                , getResources().getColor(R.color.orange)
                , getResources().getColor(R.color.red)
                , getResources().getColor(R.color.blue_2));
    }

    @OnClick(R.id.frag_card_list_button_add_card)
    public void addCard() {
        // Removes any card selected earlier, so it is no longer posted as sticky when the edit
        // screen starts for a new card.
        EventBus.getDefault().removeStickyEvent(CardSelectedEvent.class);
        Intent intent = new Intent(getActivity(), CardEditActivity.class);
        startActivityForResult(intent, REQUEST_ADD_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns leave the list as it is, and unknown request codes pass through the
        // switch untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_CARD:
                case REQUEST_EDIT_OR_DELETE_CARD:
                case REQUEST_CARD_EDIT:
                    dataSource.getAllCards();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each non-empty event replaces the adapter with a new one over the delivered list, which also
     * drops any search filter in effect. An empty list only hides the ListView with INVISIBLE and
     * keeps the old adapter.
     */
    public void onEvent(CardsLoadedEvent event) {
        List<Card> cardList = event.getCards();
        if (cardList.isEmpty()) {
            emptyListPlaceholder.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyListPlaceholder.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            setupListView(cardList);
        }
    }

    private void setupListView(List<Card> cardList) {
        // The adapter wraps cardList itself rather than a copy, so removals made through the
        // adapter change this same list.
        adapter = new CardAdapter(getActivity(), cardList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
        // position indexes mList, which getItem reads, so with a search active it refers to the
        // filtered rows.
        Card card = adapter.getItem(position);
        // Posted sticky so the card stays available to subscribers that register after it is
        // posted.
        EventBus.getDefault().postSticky(new CardSelectedEvent(card));
        Intent intent = new Intent(getActivity(), CardDetailsActivity.class);
        startActivityForResult(intent, REQUEST_EDIT_OR_DELETE_CARD);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the context menu is registered on a ListView, which supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final Card card = adapter.getItem(info.position);
        // Posted before the switch, so the card is published even when the chosen item matches
        // neither case.
        EventBus.getDefault().postSticky(new CardSelectedEvent(card));
        switch (item.getItemId()) {
            case R.id.context_menu_card_list_edit:
                Intent intent = new Intent(getActivity(), CardEditActivity.class);
                startActivityForResult(intent, REQUEST_CARD_EDIT);
                return true;
            case R.id.context_menu_card_list_delete:
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.frag_card_details_delete_warning)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                                // The card leaves the data source first and the adapter's lists
                                // right after, without waiting for a reload event.
                                dataSource.deleteCard(card);
                                // With no search active, mList is the same list ArrayAdapter
                                // removes from; otherwise the row is taken out of mList too.
                                adapter.remove(card);
                                adapter.mList.remove(card);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            default:
                // Returning false lets other handlers process the menu item.
                return false;
        }

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, so it does not follow the cloud fetch; the list itself
        // changes only when onEvent receives cards.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        dataSource.fetchAllCardsFromCloud();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.context_menu_card_list, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView;

        // Below Honeycomb the action view is read through MenuItemCompat, and newer versions ask
        // the item directly; both are cast to the support SearchView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);

        } else {
            searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        }
        // search_src_text and search_close_btn are child views inside the SearchView's own layout,
        // so these lookups depend on that layout.
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.color.uprom_primary);
        View closeSearchXButton = searchView.findViewById(R.id.search_close_btn);
        // Replaces the SearchView's own close handling: the action view collapses and the keyboard
        // is hidden.
        closeSearchXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemCompat.collapseActionView(mSearchMenuItem);
                Utils.hideKeyboard(getActivity());
            }
        });

        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Returning true allows the collapse to happen.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                Utils.setHintForSearch(getActivity(), searchView);
                // The query listener is attached again each time the item expands; each text
                // change filters the current adapter by title prefix.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves submit handling to the SearchView.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // adapter is null until cards have loaded, so typing before then filters
                        // nothing.
                        if (adapter != null) {
                            adapter.getFilter().filter(s);
                        }
                        return false;
                    }
                });
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * ArrayAdapter keeps its own list for add and remove, while getCount and getItem read mList,
     * so the rows shown always come from mList.
     */
    class CardAdapter extends ArrayAdapter<Card> implements Filterable {

        List<Card> mList;
        LayoutInflater inflater;
        Filter filter;


        CardAdapter(Context context, List<Card> list) {
            super(context, 0, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // mList starts as the same list the superclass holds; publishResults later points it
            // at the filter's result list.
            mList = list;

            // StringFilter receives the full list, and filterAction decides for each card whether
            // it matches the query.
            filter = new StringFilter<Card>(list) {
                @Override
                protected void publishResults(CharSequence constraint, @NonNull Filter.FilterResults results) {
                    // Replaces the shown rows as a whole; the superclass list still holds every
                    // card.
                    mList = (List<Card>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected boolean filterAction(Card object, CharSequence constraint) {

                    // Case-insensitive prefix match on the title: the query "co" matches "Coffee
                    // Club" but not "Big Coffee".
                    return object.getTitle().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase());
                }
            };

        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Card getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and then reused; the holder stored in the tag saves repeated
            // view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_card, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Card card = getItem(position);

            // Cards with a photo show only the image, and others show title, description and
            // discount text; each branch sets both views' visibility.
            if (!TextUtils.isEmpty(card.getPhoto())) {
                // recycled rows may still show the text-only layout
                holder.photo.setVisibility(View.VISIBLE);
                holder.defaultLayout.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(Uri.parse(card.getPhoto())).into(holder.photo);
            } else {
                holder.photo.setVisibility(View.GONE);
                holder.defaultLayout.setVisibility(View.VISIBLE);
                holder.name.setText(card.getTitle());
                holder.description.setText(card.getDescription());
                // A discount of 15 is shown as "15%", while zero or a negative value shows
                // nothing.
                String discountText = card.getDiscount() > 0 ? (card.getDiscount() + "%") : "";
                holder.discount.setText(discountText);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }

    static class ViewHolder {
        @InjectView(R.id.frag_card_list_item_photo)
        ImageView photo;
        @InjectView(R.id.card_name)
        TextView name;
        @InjectView(R.id.card_description)
        TextView description;
        @InjectView(R.id.card_discount)
        TextView discount;
        @InjectView(R.id.default_card_list_item)
        RelativeLayout defaultLayout;

        public ViewHolder(View view) {
            // Binds the five row views through the generated ViewHolder injector.
            ButterKnife.inject(this, view);
        }
    }
}
