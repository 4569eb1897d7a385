package com.selrirex.ymnfv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search screen and the app's start: one button a section, each opening oku on the section's
 * first page through the "esmaid" extra.
 */
public class ara extends AppCompatActivity {

    private final int[] butonlar = {R.id.yasin, R.id.fetih, R.id.vakia, R.id.mulk, R.id.nebe};
    private final int[] sayfalar = {439, 510, 533, 561, 581};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ara);

        for (int i = 0; i < butonlar.length; i++) {
            final int esmaId = sayfalar[i];
            Button buton = findViewById(butonlar[i]);
            buton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // oku's back key starts this screen again, so only one stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), oku.class);
                    intent.putExtra("esmaid", esmaId);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
