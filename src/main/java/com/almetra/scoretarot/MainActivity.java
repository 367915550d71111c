/*
 * Each of the three count buttons gets a listener from playerNumberListener. That listener stores
 * its count in GlobalVariable.player_number before starting Tournoi_Activity, so the count is set
 * by the time that screen is created. finish() then takes this screen off the back stack, so Back
 * from the tournoi list does not return here.
 */
package com.almetra.scoretarot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The app's start: the player count (3, 4 or 5) that every other screen reads from
 * GlobalVariable.player_number, then the tournoi list for that count.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.button_3_players).setOnClickListener(playerNumberListener(3));
        findViewById(R.id.button_4_players).setOnClickListener(playerNumberListener(4));
        findViewById(R.id.button_5_players).setOnClickListener(playerNumberListener(5));
    }

    private View.OnClickListener playerNumberListener(final int playerNumber) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariable.player_number = playerNumber;
                Intent tournoi_activity = new Intent(MainActivity.this, Tournoi_Activity.class);
                startActivity(tournoi_activity);
                finish();
            }
        };
    }
}
