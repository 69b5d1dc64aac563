/*
 * RecyclerView adapter for the bulk SMS contact list, where each row also has WhatsApp, call and
 * SMS buttons that start intents built from the number shown in that row. The selection is kept in
 * two parallel static lists of names and numbers. Row clicks, checkbox changes and selectAll write
 * to them, and in object mode binding a row does too. filter rebuilds the shown data from backups
 * taken at construction, so searching never loses the unfiltered entries.
 */
package ps.soft.perfect.perfectsms.bulkSms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ps.soft.perfect.perfectsms.R;

/**
 * Lists contacts in one of two modes. When listcontact is null it shows the parallel name/number
 * lists with checkboxes. Otherwise it shows a DataModel list with no checkbox handling.
 * Chosen entries go into the static named/numberd lists, which every instance shares.
 */
public class BulkSmsAdapter extends RecyclerView.Adapter<BulkSmsAdapter.ListHolder> {

    /**
     * Parallel lists: index i of named and numberd describes the same selected contact, and every
     * add, remove and clear in this file touches both lists together.
     */
    static ArrayList<String> named = new ArrayList<>();
    static ArrayList<String> numberd = new ArrayList<>();
    Context context;
    boolean contact;
    private List<DisplayAdapter.DataModel> listcontact,backup;
    /**
     * bkpname and bkpnumber keep the lists given to the constructor, while name and number are
     * swapped for filtered lists by updateList.
     */
    private ArrayList<String> bkpnumber, bkpname,name,number;

    BulkSmsAdapter(Context context, ArrayList<String> name, ArrayList<String> number,boolean contact) {

        this.context = context;
        this.name = name;
        this.number = number;
        // Fresh static lists, so a new list-mode adapter starts with no selection; any reference
        // to the previous lists no longer sees updates.
        named = new ArrayList<>();
        numberd = new ArrayList<>();
        listcontact=null;
        bkpnumber= number;
        bkpname=name;
        this.contact=contact;

    }
    BulkSmsAdapter(Context context,  List<DisplayAdapter.DataModel> listcontact,boolean contact){

        this.listcontact = listcontact;
        // separate copy, since filter() clears and refills listcontact
        backup=listcontact==null ? null : new ArrayList<>(listcontact);
        this.context=context;
        this.contact=contact;
        // Object mode clears the shared lists in place instead, keeping the same list objects.
        named.clear();
        numberd.clear();


    }


    @Override
    public BulkSmsAdapter.ListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.contact_list_row, viewGroup, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(final BulkSmsAdapter.ListHolder holder, final int position) {

         if (listcontact==null){
             holder.checkBox.setVisibility(View.VISIBLE);
             holder.txtName.setText(name.get(position));
             holder.txtnum.setText(number.get(position));
             // A recycled holder still carries its earlier listener, so it is detached first;
             // otherwise setChecked below would fire it and change the selection while only
             // restoring the box.
             holder.checkBox.setOnCheckedChangeListener(null);
             // The checked state comes from the name alone, so two contacts sharing a name show
             // the same state.
             holder.checkBox.setChecked(named.contains(name.get(position)));
             holder.view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // setChecked(true) fires the checkbox listener, which already appends the
                     // pair; the contains test then stops a second append.
                     if (!holder.checkBox.isChecked()){
                         holder.checkBox.setChecked(true);
                         if (!named.contains(holder.txtName.getText().toString())){
                             named.add(holder.txtName.getText().toString());
                             numberd.add(holder.txtnum.getText().toString());
                         }
                     }else{
                         holder.checkBox.setChecked(false);
                         unselect(named, numberd, holder.txtName.getText().toString(), holder.txtnum.getText().toString());

                     }
                 }
             });
             holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                     if (isChecked){
                         named.add(holder.txtName.getText().toString());
                         numberd.add(holder.txtnum.getText().toString());
                     }else{
                         unselect(named, numberd, holder.txtName.getText().toString(), holder.txtnum.getText().toString());
                     }
                 }
             });
         }else{
             // In this mode every contact that gets bound is added to the shared selection, once.
             String s =listcontact.get(position).getName();
             String b=listcontact.get(position).getNumber();
             holder.txtName.setText(s);
             holder.txtnum.setText(b);
             // A pair is skipped only when both its name and its number are already present.
             if (!named.contains(s) || !numberd.contains(b)) {
                 named.add(s);
                 numberd.add(b);
             }
         }

        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every "+91" is stripped and then one leading 0 is dropped; e.g. "09876543210"
                // becomes "9876543210", giving phone=+919876543210 in the URL.
                String number=holder.txtnum.getText().toString().trim().replaceAll("\\+91","");
                if(number.startsWith("0")){
                    number=number.replaceFirst("0","");
                }
                // Numbers shorter than 9 characters or starting with 1 after that cleanup are
                // rejected with a toast.
                if(number.length()<9||number.startsWith("1")){
                    X.massege("Invalid Contact Number for whatsapp", context);
                }else{
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    // The URL also carries a greeting with the trimmed contact name.
                    String url="https://api.whatsapp.com/send?phone=+91"+number+"&getvalue= Hii,"+holder.txtName.getText().toString().trim();
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    // resolveActivity returns null when no app in the com.whatsapp package handles
                    // this URL, so a toast is shown instead of starting the activity.
                    if (sendIntent.resolveActivity(context.getPackageManager()) == null) {
                        X.massege("WhatsApp not Installed", context);
                    }else{
                        context.startActivity(sendIntent);
                    }
                }

            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Spaces are removed so the tel URI holds just the number; a failed start is
                // reported by toast.
                intent.setData(Uri.parse("tel:"+holder.txtnum.getText().toString().replace(" ","")));
                try {
                    context.startActivity(intent);
                }catch (Exception e){
                    X.massege("Something wrong. Try After sometime",context);
                }
            }
        });
        holder.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("sms:"+holder.txtnum.getText().toString().replace(" ","")));
                // sms_body prefills the message with a greeting and the trimmed name.
                intent.putExtra("sms_body", "Hy "+holder.txtName.getText().toString().trim());
                try {
                    context.startActivity(intent);
                }catch (Exception e){
                    X.massege("Something wrong. Try After sometime",context);
                }
            }
        });
    }
    /**
     * Selects every entry of the current, possibly filtered, name list that is not selected yet, or
     * clears the selection. Only list mode has a name list. In object mode name is null and a toast
     * is shown.
     */
    void selectAll(boolean select){
        if (name!=null){
            if(select){
                for (int i = 0; i < name.size(); i++) {
                    // A pair is added when either its name or its number is missing, so a contact
                    // that shares only its name with a selected one is still added.
                    if (!named.contains(name.get(i)) || !numberd.contains(number.get(i))) {
                        named.add(name.get(i));
                        numberd.add(number.get(i));
                    }
                }
                notifyDataSetChanged();
            }
            else{
                named.clear();
                numberd.clear();
                notifyDataSetChanged();
            }
        }else {
            X.massege("No Contacts for Selection", context);
        }

    }

    @Override
    public int getItemCount() {
        // List mode counts the current, possibly filtered, name list; object mode counts
        // listcontact, which filter refills in place.
        if (listcontact==null)
            return name.size();
        else
            return listcontact.size();
    }

    /**
     * Holds the views of one contact_list_row: the row container that toggles selection, the name
     * and number texts, the checkbox and the WhatsApp, call and SMS icons.
     */
    class ListHolder extends RecyclerView.ViewHolder {


        RelativeLayout view;
        TextView txtName, txtnum;
        CheckBox checkBox;
        ImageView whatsapp,call,sms;
        LinearLayout button;

        ListHolder(View v) {

            super(v);
            view= v.findViewById(R.id.row);
            button=v.findViewById(R.id.button);
            txtName = v.findViewById(R.id.name);
            txtnum = v.findViewById(R.id.number);
            checkBox = v.findViewById(R.id.checkbox);
            whatsapp = v.findViewById(R.id.what);
            call = v.findViewById(R.id.call);
            sms = v.findViewById(R.id.sms);
        }


    }
    void filter( String text) {
        ArrayList<String> temp=new ArrayList<>();
        ArrayList<String> number=new ArrayList<>();
        List<DisplayAdapter.DataModel> b=new ArrayList<>();
        if (listcontact==null){
            for(int i = 0; i < bkpname.size(); i++){
                String d = bkpname.get(i);
                // Only the name is lowercased, so text must already be lowercase to match letters;
                // e.g. "ra" keeps "Ravi" because "ravi" contains it, and empty text keeps every
                // entry.
                if(d.toLowerCase().contains(text)){
                    temp.add(d);
                    number.add(bkpnumber.get(i));
                }
            }
            updateList(temp,number);
        }else{
            for (DisplayAdapter.DataModel c:backup){
                String d=c.name;
                if (d.toLowerCase().contains(text)){
                    // Matches are copied from backup into new DataModel objects, then listcontact,
                    // the same list the constructor got, is cleared and refilled.
                    b.add(new DisplayAdapter.DataModel(c.name,c.number));
                }
            }
            listcontact.clear();
            listcontact.addAll(b);
            notifyDataSetChanged();
        }


    }

    /**
     * Drops the first selected entry whose name and number are both these, so the parallel lists
     * stay aligned when another selected contact shares the name or the number.
     */
    static void unselect(List<String> names, List<String> numbers, String name, String number) {
        for (int i = 0; i < names.size(); i++) {
            // Removing at the same index in both lists keeps them aligned; returning at once
            // leaves any later duplicate pair selected.
            if (names.get(i).equals(name) && numbers.get(i).equals(number)) {
                names.remove(i);
                numbers.remove(i);
                return;
            }
        }
    }

    /**
     * Only the shown references change; bkpname and bkpnumber keep the full data for the next
     * filter call.
     */
    private void updateList(ArrayList<String> list,ArrayList<String> list2){
        this.name=list;
        this.number=list2;
        notifyDataSetChanged();
    }
}
