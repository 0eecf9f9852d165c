/*
 * Shows each alarm record from the list as a row with its time, its label (or "Sem Marcador" when
 * empty), seven day cells colored blue or gray, and an on/off switch. Flipping the switch writes
 * the record back through DespertadorDAO.atualizar. The more-action button opens a bottom sheet
 * where delete removes the row by id and asks MainActivity to reload, and edit opens
 * Novo_Despertador with the record. The field data_despertador_itens is shared by binding, switch
 * changes and edit taps, so it holds whichever item was handled last.
 */
package br.com.dormelin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class DespertadorAdapter extends RecyclerView.Adapter<DespertadorAdapter.DespertadorViewHolder> {

    private Context mContext;
    private List<Data_Despertador> mData_despertador;
    private Data_Despertador data_despertador_itens;
    private MainActivity mMainActivity;
    /**
     * The DAO built here is reused by every switch toggle, and the MainActivity reference is kept
     * so a delete can make it reload the list.
     */
    public DespertadorAdapter(Context context, List<Data_Despertador> data_despertadors,MainActivity mainActivity) {
        mContext = context;
        mData_despertador = data_despertadors;
        mMainActivity = mainActivity;
        despertadorDAO= new DespertadorDAO(mContext);
    }
    /**
     * Rebuilt on each more-action tap, because the tap handler sets it to null before calling
     * create_bottom_sheet.
     */
    BottomSheetDialog bottomSheetDialog;
    TextView txt_del;
    TextView txt_edit;
    DespertadorDAO despertadorDAO;
    @Override
    public DespertadorAdapter.DespertadorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so layout params resolve.
        view = mInflater.inflate(R.layout.item_despertador, parent, false);
        return new DespertadorAdapter.DespertadorViewHolder(view);
    }
    View view;
    @Override
    public void onBindViewHolder(final DespertadorViewHolder holder, final int position) {

        data_despertador_itens= mData_despertador.get(position);
        Log.e("hahahaha",data_despertador_itens.getMarcador()+"x");
        // The adapter position is stored as text in the row's position view so the more-action
        // handler can parse it back with Integer.parseInt.
        holder.position.setText(position+"");
        holder.text_hora.setText(data_despertador_itens.getHora());

        // An empty label shows the placeholder text; a null label would throw here, since isEmpty
        // is called on it.
        if(data_despertador_itens.getMarcador().isEmpty()){
            holder.text_marcador.setText("Sem Marcador");
        }else {
            holder.text_marcador.setText(data_despertador_itens.getMarcador());
        }

        // The record id is kept as the button's own text and parsed back on click, so it must stay
        // a plain integer string, e.g. id 7 becomes "7".
        holder.more_action.setText(data_despertador_itens.getId()+"");


        // Day flags are stored as strings and only the exact value "true" gives blue; "TRUE" or
        // "1" give gray. Both branches set a background because a recycled holder would otherwise
        // keep the previous row's color.
        if(data_despertador_itens.getDomingo().equals("true")){
            holder.domingo.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.domingo.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getSegunda().equals("true")){
            holder.segunda.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.segunda.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getTerca().equals("true")){
            holder.terca.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.terca.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getQuarta().equals("true")){
            holder.quarta.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.quarta.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getQuinta().equals("true")){
            holder.quinta.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.quinta.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getSexta().equals("true")){
            holder.sexta.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.sexta.setBackgroundResource(R.color.dia_cinza);
        }

        if(data_despertador_itens.getSabado().equals("true")){
            holder.sabado.setBackgroundResource(R.color.dia_azul);
        }else{
            holder.sabado.setBackgroundResource(R.color.dia_cinza);
        }

        // A recycled holder's old listener is dropped first, so setChecked writes nothing under the
        // old position.
        holder.active.setOnCheckedChangeListener(null);
        // Same string rule as the day flags: anything but "true" leaves the switch off.
        if(data_despertador_itens.getIs_active().equals("true")){
            holder.active.setChecked(true);
        }else{
            holder.active.setChecked(false);
        }
        Log.e("is_active",data_despertador_itens.getDomingo()+"");
        holder.more_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = holder.more_action.getText().toString();
                Log.e("id",id+"");

                // Clearing the field makes the null check in create_bottom_sheet pass, so each tap
                // builds a fresh sheet whose listeners capture this row's id and position.
                bottomSheetDialog=null;
                create_bottom_sheet(Integer.parseInt(id),Integer.parseInt(holder.position.getText().toString()));
            }
        });
        holder.active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turns the boolean back into the stored string form, e.g. checked gives "true".
                String se_isChecked = "false";
                if(isChecked){se_isChecked = "true";}
                // Uses the position captured when this row was bound, not one read at toggle time.
                data_despertador_itens= mData_despertador.get(position);

                data_despertador_itens.setIs_active(se_isChecked);
                // The whole record is written, so every column is overwritten with the in-memory
                // values, not only is_active.
                despertadorDAO.atualizar(data_despertador_itens);

            }
        });
    }

    /**
     * Builds and shows the sheet only when bottomSheetDialog is null. Delete works on id, while
     * edit looks the record up by list position.
     */
    public void create_bottom_sheet(final int id, final int position){

        if(bottomSheetDialog == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.bottoms,null);
            bottomSheetDialog = new BottomSheetDialog(mContext);
            bottomSheetDialog.setContentView(view);
            txt_del=view.findViewById(R.id.text_remover);
            txt_edit=view.findViewById(R.id.text_editar);

            txt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A local DAO is opened for the delete instead of the field instance.
                    DespertadorDAO despertadorDAO = new DespertadorDAO(mContext);
                    despertadorDAO.excluir(id+"");
                    // The adapter's own list is not changed here; the shown rows update only
                    // through the activity's reload.
                    mMainActivity.getDespertadors();
                    bottomSheetDialog.dismiss();
                }
            });

            txt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data_despertador_itens= mData_despertador.get(position);
                    Intent intent = new Intent(mContext, Novo_Despertador.class);
                    // Passing the record as an extra requires Data_Despertador to be Serializable
                    // or Parcelable, since only those putExtra overloads take an object.
                    intent.putExtra("data",data_despertador_itens);
                    mContext.startActivity(intent);
                    bottomSheetDialog.dismiss();
                }
            });

            bottomSheetDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return mData_despertador.size();
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only sets values.
     */
    public class DespertadorViewHolder extends RecyclerView.ViewHolder {

        public TextView text_marcador;
        public TextView text_hora;
        public Button more_action;
        public Switch active;
        public TextView domingo;
        public TextView segunda;
        public TextView terca;
        public TextView quarta;
        public TextView quinta;
        public TextView sexta;
        public TextView sabado;
        public TextView position;

        public DespertadorViewHolder(View itemView) {
            super(itemView);
            //criando uma referencia a esses elementos para que podemos trabalhar com eles

            text_marcador = itemView.findViewById(R.id.text_marcador);
            text_hora = itemView.findViewById(R.id.text_despertador_hora);
            more_action = itemView.findViewById(R.id.button_more_action);
            active = itemView.findViewById(R.id.switch1);
            domingo = itemView.findViewById(R.id.domingo);
            segunda = itemView.findViewById(R.id.segunda);
            terca = itemView.findViewById(R.id.terca);
            quarta = itemView.findViewById(R.id.quarta);
            quinta = itemView.findViewById(R.id.quinta);
            sexta = itemView.findViewById(R.id.sexta);
            sabado = itemView.findViewById(R.id.sabado);
            position = itemView.findViewById(R.id.position);

        }
    }

}
