// Stand-in for Tensura's owned skill entities (host): a Megiddo bubble or a Five Petals flower, which saves
// its owner and may follow them.
package io.github.manasmods.tensura.entity.magic.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1937;

public class OwnedMagicEntity extends class_1676 {
    public boolean followOwner = true;

    public OwnedMagicEntity(class_1299<? extends OwnedMagicEntity> type, class_1937 world) { super(type, world); }

    public void setFollowOwner(boolean followOwner) { this.followOwner = followOwner; }
}
