# 1000 chests in 10 rows of 50, two high; 300 signs on top of the first six rows.
function mobium_bench:clear
fill -3865 -60 -2816 -3816 -59 -2816 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2813 -3816 -59 -2813 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2810 -3816 -59 -2810 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2807 -3816 -59 -2807 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2804 -3816 -59 -2804 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2801 -3816 -59 -2801 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2798 -3816 -59 -2798 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2795 -3816 -59 -2795 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2792 -3816 -59 -2792 minecraft:chest[facing=south,type=single]
fill -3865 -60 -2789 -3816 -59 -2789 minecraft:chest[facing=south,type=single]
fill -3865 -58 -2816 -3816 -58 -2816 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 1","Mobium","bench",""]}}
fill -3865 -58 -2813 -3816 -58 -2813 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 2","Mobium","bench",""]}}
fill -3865 -58 -2810 -3816 -58 -2810 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 3","Mobium","bench",""]}}
fill -3865 -58 -2807 -3816 -58 -2807 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 4","Mobium","bench",""]}}
fill -3865 -58 -2804 -3816 -58 -2804 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 5","Mobium","bench",""]}}
fill -3865 -58 -2801 -3816 -58 -2801 minecraft:oak_sign[rotation=0]{front_text:{messages:["Row 6","Mobium","bench",""]}}
function mobium_bench:view
setblock -3840 -64 -2816 minecraft:bedrock
