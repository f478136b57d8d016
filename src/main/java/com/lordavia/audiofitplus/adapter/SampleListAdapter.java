/*
 * Feeds rows to a sample-list chooser: row 0 shows the new_sample_list_title text with an edit
 * icon, and row n shows sampleLists[n-1]. The lists come from SampleListDao. The dao's more lists
 * are turned into SampleList entries with a lock state and inserted after the first three dao
 * lists. Rows up to moreLists.size()+3 are these leading entries and may show a lock icon. Later
 * rows are user lists whose delete button appears when editable is set and opens a confirm dialog.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.db.SampleListDao;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.entiy.SampleMoreList;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.audiofitplus.widget.SampleChooseDialog;
import com.lordavia.common.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

public class SampleListAdapter extends BaseAdapter {
    Context context;
    /**
     * Dialog that owns this adapter; DeleteConfirmListener calls back into it after a deletion.
     */
    SampleChooseDialog callback;
    SampleListDao dao;
    List<SampleList> sampleLists;
    /**
     * loadSampleLists refreshes this field together with sampleLists, so its count matches the
     * entries inserted there and marks where deletable rows begin.
     */
    List<SampleMoreList> moreLists;
    boolean editable;


    public SampleListAdapter(List<SampleList> sampleLists, Context context, SampleListDao dao, SampleChooseDialog callback,List<SampleMoreList> moreLists) {
       this.sampleLists = sampleLists;
       this.context = context;
       this.dao = dao;
       this.callback = callback;
       this.moreLists = moreLists;
    }

    /**
     * Builds the message around the name at this row; OK deletes through DeleteConfirmListener and
     * Cancel only dismisses, with both buttons attached after show().
     */
    private void confirmDelete(final int position, final View v){
        final DeleteDialog deleteDialog = new DeleteDialog(context);
        deleteDialog.setTitle(R.string.delete_sample_list_title);
        deleteDialog.setMessage(context.getString(R.string.delete_sample_list_message1)
                +sampleLists.get(position-1).getListName()+
               context.getString(R.string.delete_sample_list_message2));
        deleteDialog.show();
        deleteDialog.setOkButton(R.string.ok, new DeleteConfirmListener(this, position));
        deleteDialog.setCancelButton(R.string.cancel, new CancelDeleteListener(this, deleteDialog));
    }

     /**
      * Reloads both lists from the dao, updating both fields as a side effect, and returns the
      * merged list. Each more list becomes a SampleList carrying its name, list, id and lock
      * state. These are inserted from index 3 on, so when more lists exist the dao must return at
      * least three lists or add throws.
      */
     final List<SampleList> loadSampleLists(){
        List<SampleList> sampleList2 = new ArrayList<SampleList>();
        sampleLists = dao.queryAllSampleLists();
        moreLists = dao.queryAllMoreLists();
        List<FuncLock> locks = UnlockManager.getInstance().getLocks(2);
         if(moreLists != null) {
            for(int i=0;i<moreLists.size();i++){
                SampleList sampleList1 = new SampleList();
                sampleList1.setListName(moreLists.get(i).getListName());
                sampleList1.setList(moreLists.get(i).getList());
                sampleList1.setId(moreLists.get(i).getId());
                sampleList1.setLock(UnlockManager.getInstance().isLocked(locks,2,String.valueOf(sampleList1.getId())));
                sampleList2.add(sampleList1);
            }
            for(int j = 0;j<sampleList2.size();j++){
                // Inserting at j+3 keeps the more lists in their own order, directly after the
                // first three dao lists.
                sampleLists.add(j+3,sampleList2.get(j));
            }
        }
         return sampleLists;
    }

    /**
     * One extra row for the fixed entry at position 0.
     */
    @Override
    public int getCount() {
        return sampleLists.size() +1;
    }

    /**
     * Position 0 has no SampleList and gives null; other positions are shifted down by one.
     */
    @Nullable
    @Override
    public SampleList getItem(int position) {
        if (position ==0)return null;
        return sampleLists.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.sample_list_spanner, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView edit =  (ImageView) view.findViewById(R.id.iv_edit);
        View separate = view.findViewById(R.id.separate);
        // Rows past the header, the first three lists and the more lists are deletable user lists;
        // with two more lists that is row 6 and up.
        if(position>(moreLists == null ? 0 : moreLists.size())+3) {
            if(sampleLists.size() != 0) {
                titleView.setGravity(Gravity.LEFT);
                separate.setVisibility(View.GONE);
                if(sampleLists.size()>3) {
                    titleView.setText(sampleLists.get(position - 1).getListName());
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(position,v);
                    }
                });
                // setEditable does not refresh, so a change shows on the next getView.
                if (editable) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        }else  {
           if (position == 0) {
                titleView.setText(R.string.new_sample_list_title);
                titleView.setGravity(Gravity.CENTER);
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
            }else{
                // Row 1 never shows an icon; later leading rows show the lock image only for
                // locked entries.
                if(position>1) {
                    if (sampleLists.get(position-1).isLock()) {
                        delete.setImageResource(R.drawable.lock);
                        delete.setVisibility(View.VISIBLE);
                    }else{
                        delete.setVisibility(View.GONE);
                    }
                }else{
                    delete.setVisibility(View.GONE);
                }
                if(sampleLists.size() != 0) {
                    titleView.setGravity(Gravity.LEFT);
                    titleView.setText(sampleLists.get(position - 1).getListName());
                }
                separate.setVisibility(View.GONE);
            }
        }
        return  view;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * moreLists is left as is; DeleteConfirmListener passes the result of loadSampleLists, which
     * has already updated it.
     */
    public void setSampleLists(List<SampleList> sampleLists) {
        this.sampleLists = sampleLists;
        notifyDataSetChanged();
    }

}
