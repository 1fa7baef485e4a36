/*
 * Builds one list item per catalog assistant by formatting a string-array template with the
 * assistant's name.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.service.catalog.AssistantItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class AssistantNameListProvider implements ItemSource {

    AssistantNameListProvider(CatalogService catalogservice) {
    	service = catalogservice;
    }

    @Override
    public final List resolve() {
        ArrayList arraylist = new ArrayList();
        List templates = Arrays.asList(service.context.getResources().getStringArray(R.array.assistant_name_list_item_template));
        Iterator iterator = templates.iterator();
        // E.g. with templates A and B and three assistants, the items use A, B, then A again. No
        // assistants give an empty list. An empty template array makes next() throw
        // NoSuchElementException at the first assistant.
        for(AssistantItem assistantproduct : (List<AssistantItem>) service.assistants) {
            // Templates are reused cyclically when there are more assistants than templates
            if(!iterator.hasNext())
                iterator = templates.iterator();
            String template = (String) iterator.next();
            SkillThread item = new SkillThread();
            item.setText(String.format(template, assistantproduct.getName()));
            arraylist.add(item);
        }
        return arraylist;
    }

    private CatalogService service;
}
