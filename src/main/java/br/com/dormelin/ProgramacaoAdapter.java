/*
 * Fills a RecyclerView with one row per ProgramacaoItens entry: start time, host name, program
 * name and a photo loaded by Picasso from a URL. The constructor records today's weekday name and
 * the schedule's day code. onBindViewHolder turns that code into a Portuguese weekday name. It
 * highlights the row in white bold text on the verd background only when that day is today and the
 * row's start time equals the CURRENT_PROGRAMATION_START_TIME string in the default
 * SharedPreferences. Every other row is reset to black normal text with no background, since
 * holders are reused.
 */
package br.com.dormelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramacaoAdapter extends RecyclerView.Adapter<ProgramacaoAdapter.ProgramacaoViewHolder> {
    private Context mContext;
    private ArrayList<ProgramacaoItens> mProgramacaoItens;
    SharedPreferences pref;
    /**
     * day is today's full weekday name as SimpleDateFormat "EEEE" formats it in the default
     * locale. dia starts as the day code passed to the constructor and holds a weekday name after
     * the first bind.
     */
    String day, dia;

    public ProgramacaoAdapter(Context context, ArrayList<ProgramacaoItens> programacaoList, String dia_) {
        mContext = context;
        mProgramacaoItens = programacaoList;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        day = new SimpleDateFormat("EEEE").format(new Date());
        dia = dia_;
    }

    @Override
    public ProgramacaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_programacao, parent, false);
        return new ProgramacaoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramacaoViewHolder holder, int position) {
        ProgramacaoItens currentItem = mProgramacaoItens.get(position);

        String pro_NAME = currentItem.getPRO_NAME();
        String prg_INICIO = currentItem.getPRG_INICIO();
        String loc_NOME = currentItem.getLOC_NOME();
        String loc_FOTO = currentItem.getLOC_FOTO();

        Log.e("foto", loc_FOTO);


        // Day number to weekday name, for comparison with the current day
        if(dia.equals("1")){
            dia = "domingo";
        } else if (dia.equals("2")){
            dia = "segunda-feira";
        } else if (dia.equals("3")){
            dia = "ter\u00e7a-feira";
        } else if (dia.equals("4")){
            dia = "quarta-feira";
        } else if (dia.equals("5")){
            dia = "quinta-feira";
        } else if (dia.equals("6")){
            dia = "sexta-feira";
        } else if (dia.equals("7")){
            dia = "s\u00e1bado";
        }


        // Both tests must hold. Example: dia "2" becomes "segunda-feira", today formats as
        // "segunda-feira", and the stored start time is "08:00". The row whose prg_INICIO is
        // "08:00" is highlighted, and a "10:00" row in the same list takes the reset branch.
        if( (day.equals(dia)) && (pref.getString("CURRENT_PROGRAMATION_START_TIME", null).equals(prg_INICIO)) ){
            holder.inicio.setTextColor(mContext.getResources().getColor(R.color.branco));
            holder.locutor.setTextColor(mContext.getResources().getColor(R.color.branco));
            holder.programacao.setTextColor(mContext.getResources().getColor(R.color.branco));
            // The highlight colour goes on the row's ConstraintLayout, so it fills the whole item
            // behind the texts and photo.
            ColorDrawable verd = new ColorDrawable(mContext.getResources().getColor(R.color.verd));
            holder.bg.setBackground(verd);

            holder.inicio.setTypeface(null, Typeface.BOLD);
            holder.locutor.setTypeface(null, Typeface.BOLD);
            holder.programacao.setTypeface(null, Typeface.BOLD);
        } else {
            // A recycled holder may still carry the highlight of the row it showed before.
            holder.inicio.setTextColor(mContext.getResources().getColor(R.color.preto));
            holder.locutor.setTextColor(mContext.getResources().getColor(R.color.preto));
            holder.programacao.setTextColor(mContext.getResources().getColor(R.color.preto));
            holder.bg.setBackground(null);

            holder.inicio.setTypeface(null, Typeface.NORMAL);
            holder.locutor.setTypeface(null, Typeface.NORMAL);
            holder.programacao.setTypeface(null, Typeface.NORMAL);
        }

        holder.inicio.setText( prg_INICIO );
        holder.locutor.setText( loc_NOME );
        holder.programacao.setText( pro_NAME );

        // Picasso loads loc_FOTO asynchronously; fit() scales it to the ImageView's measured size
        // and centerCrop() fills that box, cropping the overflow.
        Picasso.with(mContext).load(loc_FOTO).fit().centerCrop().into(holder.foto);
        Log.e("foto", loc_NOME+" - "+loc_FOTO);
    }

    @Override
    public int getItemCount() {
        // The list is the one passed to the constructor, held by reference, so the count follows
        // whatever that list holds at layout time.
        return mProgramacaoItens.size();
    }

    /**
     * Looks up the row's views once per inflated item so every later bind reuses them; bg is the
     * layout whose background marks the current program.
     */
    public class ProgramacaoViewHolder extends RecyclerView.ViewHolder {
        public ImageView foto;
        public TextView programacao;
        public TextView locutor;
        public TextView inicio;
        ConstraintLayout bg;

        public ProgramacaoViewHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.linearLayout4);
            foto = itemView.findViewById(R.id.image_programacao_foto);
            programacao = itemView.findViewById(R.id.text_programacao_prog);
            locutor = itemView.findViewById(R.id.text_programacao_locutor);
            inicio = itemView.findViewById(R.id.text_programacao_inicio);
        }
    }
}
