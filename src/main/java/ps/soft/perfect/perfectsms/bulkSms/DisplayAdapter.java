/*
 * RecyclerView adapter showing parallel name and number lists, each row with a checkbox whose
 * changes add or remove that contact in this class's static named and numberd lists. Every
 * constructor call replaces those lists, so each instance starts with an empty selection. Removal
 * reuses BulkSmsAdapter.unselect so the two lists stay aligned by index. The nested DataModel is
 * the name/number pair that BulkSmsAdapter and X_DataBase pass around.
 */
package ps.soft.perfect.perfectsms.bulkSms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ps.soft.perfect.perfectsms.R;

public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.ListHolder> {

    Context context;
    /**
     * Public static selection lists, null until the first constructor call; index i in each
     * describes the same contact.
     */
    public static ArrayList<String> named;
    public static ArrayList<String> numberd;
    ArrayList<String> name,number;

    public DisplayAdapter(Context context, ArrayList<String> name, ArrayList<String> number) {
        this.context=context;
        this.name=name;
        this.number=number;
        named=new ArrayList<>();
        numberd=new ArrayList<>();
    }

    @NonNull
    @Override
    public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.contact_list_row, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListHolder holder, int position) {
        holder.txtName.setText(name.get(position));
        holder.txtnum.setText(number.get(position));
        // Clearing the listener before restoring the checked state stops a recycled holder from
        // firing it and changing the selection; the state is judged by the name alone.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(named.contains(name.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Appends without a contains test, relying on the listener firing only when the
                // box actually changes.
                if (isChecked){
                    named.add(holder.txtName.getText().toString());
                    numberd.add(holder.txtnum.getText().toString());
                }else{
                    BulkSmsAdapter.unselect(named, numberd, holder.txtName.getText().toString(), holder.txtnum.getText().toString());
                }
            }
        });



    }
    @Override
    public int getItemCount() {
        return name.size();
    }
    /**
     * Name/number pair built from Contact rows by X_DataBase.getContact().
     */
    public static class DataModel {




        public String name;
        public String number;

        DataModel(String name, String number) {
            this.name = name;
            this.number = number;
        }

        String getName() { return name; }

        public String getNumber() {
            return number;
        }
    }

    class ListHolder extends RecyclerView.ViewHolder {


        View view;
        TextView txtName, txtnum;
        CheckBox checkBox;

        ListHolder(View v) {

            super(v);
            view= v.findViewById(R.id.row);
            txtName = v.findViewById(R.id.name);
            txtnum = v.findViewById(R.id.number);
            checkBox = v.findViewById(R.id.checkbox);


        }


    }

}
