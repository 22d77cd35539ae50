// Stand-in for Entity Model Features' EMFModelPartRoot (traben.entity_model_features.models.parts): only what Mobium reads.
package traben.entity_model_features.models.parts;

import net.minecraft.client.model.geom.ModelPart;

/** The root part of a model Entity Model Features replaced; containsCustomAnims is set when it animates it. */
public class EMFModelPartRoot extends ModelPart {
    public boolean containsCustomAnims;
}
