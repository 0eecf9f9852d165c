/*
 * Lists recados in a RecyclerView, one row per RecadosItens entry with the sender's name, date and
 * description, and plays a recado's audio link through MediaPlayer. onBindViewHolder shows the
 * description text when the link is empty, or a play button when it is not. It then gives the
 * button a new click listener that owns its own player and playing flag. A tap from idle creates a
 * player, prepares it asynchronously and turns the button into a btn_red stop icon. A second tap
 * or the end of playback releases the player and restores the btn_active play icon.
 */
package br.com.dormelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class RecadosAdapter extends RecyclerView.Adapter<RecadosAdapter.RecadosViewHolder> {
    private Context mContext;
    private ArrayList<RecadosItens> mRecadosItens;

    public RecadosAdapter(Context context, ArrayList<RecadosItens> recadosList) {
        mContext = context;
        mRecadosItens = recadosList;
    }

    @Override
    public RecadosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recados, parent, false);
        return new RecadosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecadosViewHolder holder, int position) {
        RecadosItens currentItem = mRecadosItens.get(position);

        String REC_NOME = currentItem.getREC_NOME();
        String REC_DESCRICAO = currentItem.getREC_DESCRICAO();
        String REC_DATA = currentItem.getREC_DATA();
        // Declared final so the anonymous click listener below can read it after the bind returns.
        final String REC_LINK = currentItem.getREC_LINK();

        Log.e("rec_link", REC_LINK);


        // A text-only recado hides the play button; an audio recado hides the description and puts
        // the link in text_recados_link.
        if(REC_LINK.isEmpty()){
            holder.text_recados_recado.setVisibility(View.VISIBLE);
            holder.imageButton_play.setVisibility(View.GONE);
        } else {
            holder.text_recados_recado.setVisibility(View.GONE);
            holder.imageButton_play.setVisibility(View.VISIBLE);
            holder.text_recados_link.setText(REC_LINK);
        }

        // Every bind attaches a new listener with its own player and playing flag, replacing the
        // ones from the holder's previous item. The player is made on the first tap.
        holder.imageButton_play.setOnClickListener(new View.OnClickListener() {
            // Both fields are shared by onClick and the completion callback. mediaPlayer stays
            // null until the first start, which is why the stop branch checks it.
            MediaPlayer mediaPlayer;
            Boolean is_play = false;

            @Override
            public void onClick(View v) {
                // While playing, a tap stops and releases the player, then restores the idle icon
                // and tint. An error from stop is ignored; the player is released either way.
                if(is_play) {
                    if(mediaPlayer != null){
                        try {
                            mediaPlayer.stop();
                        } catch (Exception e){}
                        mediaPlayer.release();
                    }

                    is_play = false;
                    holder.imageButton_play.setImageResource(R.drawable.ic_play_arrow_black_24dps);
                    // DrawableCompat.wrap lets setTint work on older API levels; the wrapped
                    // drawable is set back as the background so the tint actually shows.
                    Drawable drawable = DrawableCompat.wrap(holder.imageButton_play.getBackground());
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.btn_active));
                    holder.imageButton_play.setBackground(drawable);

                } else {

                    // The button is hidden for an empty link; this check still keeps a tap from
                    // building a player with no source.
                    if(!REC_LINK.isEmpty()){

                        try {
                            // Each start builds a new player, because the previous one was
                            // released by the stop branch or by completion and cannot be reused.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(REC_LINK);
                            // prepareAsync() buffers a network link off the UI thread; the audio
                            // starts once it is ready.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // By the time this runs, onClick has already set is_play to
                                    // true, because prepareAsync returns at once.
                                    mp.start();
                                }
                            });
                            mediaPlayer.prepareAsync();
                            // On a natural end, or a failed prepare (no error listener is set),
                            // restore the idle look, clear the flag and release the player, as the
                            // stop branch does.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    holder.imageButton_play.setImageResource(R.drawable.ic_play_arrow_black_24dps);
                                    Drawable drawable = DrawableCompat.wrap(holder.imageButton_play.getBackground());
                                    DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.btn_active));
                                    holder.imageButton_play.setBackground(drawable);

                                    // With the flag cleared, the next tap takes the start branch
                                    // and builds a fresh player instead of touching this released
                                    // one.
                                    is_play = false;
                                    mediaPlayer.release();
                                }
                            });

                            // The stop look and is_play are set right away, before the audio
                            // begins. A tap while the link is still buffering therefore takes the
                            // stop branch and releases the player.
                            holder.imageButton_play.setImageResource(R.drawable.ic_stop_black_24dp);
                            Drawable drawable = DrawableCompat.wrap(holder.imageButton_play.getBackground());
                            DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.btn_red));
                            holder.imageButton_play.setBackground(drawable);

                            is_play = true;
                        } catch (IOException e) {
                            is_play = false;
                            mediaPlayer.release();
                            Log.e("Audio_Recado", "prepare() failed");
                        }
                    }
                }
            }
        });

        // These texts are written on every bind, including the description when it is hidden, so a
        // recycled row never shows the previous item's name or date.
        holder.text_recados_nome.setText( REC_NOME );
        holder.text_recados_data.setText( REC_DATA );
        holder.text_recados_recado.setText( REC_DESCRICAO );
    }

    @Override
    public int getItemCount() {
        return mRecadosItens.size();
    }

    /**
     * Finds the row's button and text views once per inflated item; onBindViewHolder and the click
     * listener reach them through these fields.
     */
    public class RecadosViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageButton_play;
        public TextView text_recados_link;
        public TextView text_recados_data;
        public TextView text_recados_nome;
        public TextView text_recados_recado;

        public RecadosViewHolder(View itemView) {
            super(itemView);
            imageButton_play = itemView.findViewById(R.id.imageButton_play);
            text_recados_link = itemView.findViewById(R.id.text_audio_url);
            text_recados_data = itemView.findViewById(R.id.text_recados_data);
            text_recados_nome = itemView.findViewById(R.id.text_recados_nome);
            text_recados_recado = itemView.findViewById(R.id.text_recados_recado);
        }
    }
}
