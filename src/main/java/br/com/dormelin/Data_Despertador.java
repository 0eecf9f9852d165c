/*
 * Holds one alarm as plain strings, so that DespertadorDAO can store it, Novo_Despertador can get
 * it whole in the "data" extra, and the list and tests can read it back. The time is kept as
 * zero-padded "HH:mm". Each day flag and the vibrate and active flags are the text "true" or
 * "false": Novo_Despertador writes them with String.valueOf and compares them with equals.
 */
package br.com.dormelin;

import java.io.Serializable;

/**
 * One alarm: its label, "HH:mm" time, and the weekday, vibrate and active flags as "true" or
 * "false". Serializable so that it can travel in an Intent extra.
 */
public class Data_Despertador implements Serializable {

    /**
     * Boxed so it can be null; Novo_Despertador never sets it, so a new alarm reaches
     * DespertadorDAO.inserir with no id, while an edited alarm keeps the id it arrived with for
     * atualizar.
     */
    private Integer id;
    private String marcador;
    private String hora;
    private String segunda;
    private String terca;
    private String quarta;
    private String quinta;
    private String sexta;
    private String sabado;
    private String domingo;
    private String vibrar;
    /**
     * Set to "true" only when Novo_Despertador creates the alarm; an edit keeps the stored value,
     * and the tests show the list's switch writing "false".
     */
    private String is_active;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMarcador() {
        return marcador;
    }

    public void setMarcador(String marcador) {
        this.marcador = marcador;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getSegunda() {
        return segunda;
    }

    public void setSegunda(String segunda) {
        this.segunda = segunda;
    }

    public String getTerca() {
        return terca;
    }

    public void setTerca(String terca) {
        this.terca = terca;
    }

    public String getQuarta() {
        return quarta;
    }

    public void setQuarta(String quarta) {
        this.quarta = quarta;
    }

    public String getQuinta() {
        return quinta;
    }

    public void setQuinta(String quinta) {
        this.quinta = quinta;
    }

    public String getSexta() {
        return sexta;
    }

    public void setSexta(String sexta) {
        this.sexta = sexta;
    }

    public String getSabado() {
        return sabado;
    }

    public void setSabado(String sabado) {
        this.sabado = sabado;
    }

    public String getDomingo() {
        return domingo;
    }

    public void setDomingo(String domingo) {
        this.domingo = domingo;
    }

    public String getVibrar() {
        return vibrar;
    }

    public void setVibrar(String vibrar) {
        this.vibrar = vibrar;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }
}
