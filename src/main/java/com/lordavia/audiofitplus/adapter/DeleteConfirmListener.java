/*
 * Confirms deleting a user sample list from a SampleListAdapter row: it removes the list through
 * the dao, reloads the adapter and toasts the deleted name.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.View;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.entiy.SampleList;

class DeleteConfirmListener implements View.OnClickListener {
        final int position;
        final SampleListAdapter adapter;

        DeleteConfirmListener(SampleListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Row position maps to a dao index by skipping the header row and the inserted more
            // lists: with two more lists, row 7 is sampleLists index 6 and dao index 4.
            SampleList curSampleList = adapter.dao.queryAllSampleLists().get(position - 1 - adapter.moreLists.size());
            adapter.dao.deleteList(curSampleList);
            // The name is read before the reload below replaces sampleLists.
            String sampleListName = adapter.sampleLists.get(position - 1).getListName();
            adapter.setSampleLists(adapter.loadSampleLists());
            // When fewer than four lists that are not more lists remain, row 1 is selected in the
            // dialog.
            if (adapter.sampleLists.size() - adapter.moreLists.size() < 4) {
                adapter.callback.selectListItem(1);
            }
            Toast.makeText(adapter.context, adapter.context.getString(R.string.delete_succeed, sampleListName), Toast.LENGTH_SHORT).show();
        }
    }
