# The composition gallery SelfCheck checks: 10 lidded blocks, 7 skulls, 2 pots, 10 signs,
# 2 shelves; 6 item frames, 3 armor stands, 4 displays, summoned in this order.
function mobium_bench:clear
fill -3853 -60 -2811 -3840 -57 -2811 minecraft:stone
setblock -3852 -60 -2807 minecraft:chest[facing=east,type=single]
setblock -3850 -60 -2807 minecraft:chest[facing=south,type=right]
setblock -3849 -60 -2807 minecraft:chest[facing=south,type=left]
setblock -3848 -60 -2807 minecraft:chest[facing=south,type=single]
setblock -3847 -60 -2807 minecraft:oak_shelf[facing=south]{Items:[{Slot:0b,id:"minecraft:apple",count:1},{Slot:1b,id:"minecraft:book",count:1},{Slot:2b,id:"minecraft:oak_sapling",count:1}]}
setblock -3846 -60 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Mobium","gallery","",""]}}
setblock -3845 -60 -2807 minecraft:oak_shelf[facing=south]
setblock -3844 -60 -2807 minecraft:trapped_chest[facing=south,type=single]
setblock -3843 -60 -2807 minecraft:shulker_box[facing=up]
setblock -3841 -60 -2807 minecraft:ender_chest[facing=south]
setblock -3850 -59 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Double","chest","",""]}}
setblock -3849 -59 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Glowing","text","",""],color:"yellow",has_glowing_text:1b}}
setblock -3844 -59 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Trapped","chest","",""]}}
setblock -3843 -59 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Shulker","box","",""]}}
setblock -3841 -59 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Ender","chest","",""]}}
setblock -3851 -59 -2810 minecraft:oak_wall_sign[facing=south]{front_text:{messages:["Wall","sign","",""]}}
setblock -3849 -59 -2810 minecraft:oak_wall_sign[facing=south]{front_text:{messages:["Wall","sign","",""]}}
setblock -3847 -58 -2810 minecraft:stone
setblock -3845 -58 -2810 minecraft:stone
setblock -3847 -59 -2810 minecraft:oak_hanging_sign[rotation=0]{front_text:{messages:["Hanging","sign","",""]}}
setblock -3845 -59 -2810 minecraft:oak_hanging_sign[rotation=0]{front_text:{messages:["Hanging","sign","",""]}}
setblock -3852 -60 -2805 minecraft:skeleton_skull[rotation=8]
setblock -3851 -60 -2805 minecraft:decorated_pot[facing=south]
setblock -3850 -60 -2805 minecraft:wither_skeleton_skull[rotation=8]
setblock -3849 -60 -2805 minecraft:shulker_box[facing=up]
setblock -3848 -60 -2805 minecraft:zombie_head[rotation=8]
setblock -3847 -60 -2805 minecraft:trapped_chest[facing=south,type=single]
setblock -3846 -60 -2805 minecraft:creeper_head[rotation=8]
setblock -3845 -60 -2805 minecraft:ender_chest[facing=south]
setblock -3844 -60 -2805 minecraft:player_head[rotation=8]
setblock -3843 -60 -2805 minecraft:decorated_pot[facing=south]
setblock -3842 -60 -2805 minecraft:piglin_head[rotation=8]
setblock -3841 -60 -2805 minecraft:dragon_head[rotation=8]
summon minecraft:glow_item_frame -3851.5 -58 -2809.5 {Facing:3b,Item:{id:"minecraft:diamond",count:1}}
summon minecraft:glow_item_frame -3849.5 -58 -2809.5 {Facing:3b}
summon minecraft:item_frame -3847.5 -58 -2809.5 {Facing:3b,Item:{id:"minecraft:apple",count:1}}
summon minecraft:block_display -3852 -57 -2808 {block_state:{Name:"minecraft:oak_planks"}}
summon minecraft:item_frame -3845.5 -58 -2809.5 {Facing:3b,Item:{id:"minecraft:book",count:1}}
summon minecraft:item_frame -3843.5 -58 -2809.5 {Facing:3b,Item:{id:"minecraft:oak_sapling",count:1}}
summon minecraft:item_frame -3841.5 -58 -2809.5 {Facing:3b,Item:{id:"minecraft:diamond",count:1}}
summon minecraft:armor_stand -3854.5 -60 -2807.5
summon minecraft:item_display -3848.5 -56.5 -2807.5 {item:{id:"minecraft:diamond",count:1}}
summon minecraft:block_display -3842 -57 -2808 {block_state:{Name:"minecraft:stone"}}
summon minecraft:armor_stand -3838.5 -60 -2807.5
summon minecraft:armor_stand -3854.5 -60 -2803.5
summon minecraft:item_display -3844.5 -56.5 -2807.5 {item:{id:"minecraft:apple",count:1}}
tp @p -3846.5 -60 -2795.5 180 15
setblock -3840 -64 -2816 minecraft:bedrock
