/*
 * Shows a list of car types and, when a row is tapped, opens DamageListActivity with extras taken
 * from the shared UtilsDamage instance. The list holds five identical labels built in onCreate and
 * shown through TypeCarAdapter.
 */
package arun.mtiuat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import arun.adapter.TypeCarAdapter;
import arun.util.UtilsDamage;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeCarActivity extends Activity {

    ListView listViewTypeCar;
    TypeCarAdapter typeCarAdapter;
    UtilsDamage utilsDamage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_type_car);

        listViewTypeCar = (ListView) findViewById(R.id.listViewTypeCar);
        utilsDamage = UtilsDamage.getInstance(this);

        // Five equal entries, so every row looks the same; the tapped position is not passed on.
        List<String> tempData = new ArrayList<String>();
        for (int i=0;i< 5;i++){
            tempData.add("รถตุ้");
        }
        typeCarAdapter = new TypeCarAdapter(SelectTypeCarActivity.this,tempData);
        listViewTypeCar.setAdapter(typeCarAdapter);

        listViewTypeCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectTypeCarActivity.this, DamageListActivity.class);
                // The extras come from UtilsDamage alone, so they are the same whichever row is
                // tapped; no onActivityResult here handles request code 0.
                intent.putExtras(utilsDamage.sendDataToOtherPage());
                startActivityForResult(intent, 0);
            }
        });

    }
}
